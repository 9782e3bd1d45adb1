/*
 * Shows a grid of photo thumbnails bundled in the app's assets, and lets a long press set a photo
 * as wallpaper or share it. A tap starts a content activity with the tapped position. The
 * wallpaper action first checks the storage write permission. If it is missing, the position is
 * kept in selectedPosition and onRequestPermissionsResult finishes the job. setAsWallpaper either
 * streams the asset straight into WallpaperManager, or copies it into a public Pictures subfolder
 * through exportPhoto, finds or registers it in MediaStore and offers an ATTACH_DATA chooser.
 * wallpaperSetPending is shared with a receiver for the wallpaper-changed broadcast, which
 * confirms a direct set once.
 */
package com.mivobex.mario.wallpaper;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Displays index page with list of all photos in gallery.
 */

public class Gallery125782 extends AndromoActivity {
    /**
     * One checker shared by every instance, created in the static block and queried only by
     * isFeatureUnlocked.
     */
    private static AndromoActivity.UnlockChecker appChecker;

    PhotoAdapter adapter;

    static {
        Gallery125782.appChecker = new AndromoActivity.UnlockChecker();
    }

    /**
     * -1 means not loaded yet; onCreate reads the mode from DisplaySettings only while it is still
     * -1.
     */
    int displayMode;
    private int pendingIndex;
    /**
     * Fixed once per instance at construction. It gates the context menu listener, the wallpaper
     * menu entry and setAsWallpaper.
     */
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    /**
     * Set true just before a direct setStream and cleared on its IOException or by the receiver
     * after the success toast. The chooser route never sets it, so no toast follows there.
     */
    private boolean wallpaperSetPending;
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Set to 2 before the rationale dialog, so the dialog's OK button requests with the same code
     * that onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    /**
     * Keeps the chosen photo across the asynchronous permission request, so the result callback
     * knows which one to set.
     */
    private int selectedPosition;
    /**
     * Computed in onCreate before the adapter exists. Each view holder reads it for its square
     * layout params, so it must be set first.
     */
    private int thumbnailSize;
    private int columnCount;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value gives a vertical list.
     */
    private int layoutType;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    public Gallery125782() {
        super();
        this.displayMode = -1;
        this.pendingIndex = -1;
        this.wallpaperEnabled = !WallpaperPolicy.isWallpaperDisabled();
        this.shareEnabled = true;
        this.wallpaperSetPending = false;
        this.wallpaperReceiver = new WallpaperSetReceiver();
        this.thumbnailSize = 0;
        this.columnCount = 0;
        this.layoutType = 1;
    }

    private Uri exportPhoto(int index, boolean asWallpaper) {
        File outputDir;
        File outputFile = null;
        String assetPath = this.getPhotoPath(index);
        if(assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if(assetUri != null) {
                String baseName = assetUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "sky.jpg" gives ".jpg".
                String extension = baseName.substring(baseName.lastIndexOf("."));
                if(asWallpaper) {
                    if(baseName == null || "".equals(baseName)) {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                    else {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    }
                }
                else if(baseName == null || "".equals(baseName)) {
                    baseName = "image";
                    extension = ".jpg";
                }

                // From API 8 the platform supplies the public Pictures directory; older versions
                // build the same path under the external storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDir = new File(Environment.getExternalStoragePublicDirectory("Pictures"), File.separator + "Mario Wallpaper");
                }
                else {
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mario Wallpaper");
                }

                // Creates the folder and any missing parents on the first export.
                if(!outputDir.exists()) {
                    outputDir.mkdirs();
                }

                String outputPath = outputDir.getAbsolutePath();
                Uri outputImageUri = null;
                if(outputPath != null) {
                    outputPath = Gallery125782.uniqueFileUri(outputPath, baseName, extension);
                }

                if(outputPath != null) {
                    outputImageUri = Uri.parse(outputPath);
                    if(outputImageUri != null) {
                        outputFile = new File(outputImageUri.getPath());
                    }
                }

                if(outputFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; otherwise it throws and the catch below runs.
                        AssetFileDescriptor descriptor = this.getResources().getAssets().openFd(assetPath);
                        Gallery125782.copyStream(descriptor, outputFile);
                        // The scan runs asynchronously, which is why setAsWallpaper also inserts a
                        // MediaStore row when its query finds none.
                        this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", outputImageUri));
                    }
                    catch(IOException e) {
                        e.printStackTrace();
                        // A failed copy is removed and not offered, so no partial file is set.
                        outputFile.delete();
                        outputImageUri = null;
                    }
                }

                return outputImageUri;
            }
        }

        return null;
    }

    /**
     * Maps a position to an asset path under the gallery folder. An index outside the array
     * throws. Adapter positions arrive here, while thumbnails come from a different array, so
     * entries at the same index are taken to be the same photo.
     */
    private String getPhotoPath(int index) {
        String[] imageFiles = this.getResources().getStringArray(R.array.Gallery125782_photo_files);
        String path = "";
        if(imageFiles[index] != path) {
            path = "Gallery125782/gallery_736061_689035_125782/" + imageFiles[index];
        }

        return path;
    }

    // Returns a file:// URI for a name in the directory that does not exist yet, numbering it if needed.
    private static String uniqueFileUri(String path, String baseName, String extension) {
        String fileName = baseName + extension;
        StringBuffer uri = new StringBuffer();
        int count = 0;
        for(File imgFile = new File(path, fileName); imgFile.exists(); imgFile = new File(path, fileName)) {
            ++count;
            fileName = baseName + count + extension;
        }
        uri.append("file://");
        uri.append(path);
        uri.append(File.separator);
        uri.append(fileName);
        return uri.toString();
    }

    /**
     * Copies in 8 KB chunks until read returns -1. The finally block closes input, then output.
     * Closing output flushes its buffer, so a late write error also surfaces as the rethrown
     * IOException that exportPhoto catches.
     */
    private static void copyStream(AssetFileDescriptor asset, File file) throws IOException {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(asset.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));

            while(true) {
                int read = input.read(buffer);
                if(read != -1) {
                    output.write(buffer, 0, read);
                    continue;
                }
                break;
            }
        }
        catch(IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if(input != null) {
                    input.close();
                }
                if(output != null) {
                    output.close();
                }
            }
            catch(IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Takes one of two routes. Below API 9, when WallpaperCompat does not use a chooser, the asset
     * is streamed straight into WallpaperManager. Otherwise the photo is exported, given a
     * MediaStore content URI and offered to a "set as" chooser.
     */
    private void setAsWallpaper(int position) {
        if(!this.wallpaperEnabled) {
            return;
        }

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            if (!WallpaperCompat.usesSetAsChooser()) {
                String photoPath = this.getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // Set before setStream so the WALLPAPER_CHANGED broadcast that the set
                        // triggers finds it and shows the success toast.
                        this.wallpaperSetPending = true;
                        InputStream stream = this.getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        this.getString(R.string.Gallery125782_activity_title);
                    } catch (IOException e) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
        }

        if(!this.wallpaperEnabled) {
            return;
        }

        String photoPath = this.getPhotoPath(position);
        if(photoPath != "") {
            // wallpaperEnabled is true at this point, so the export is always named "wallpaper"
            // plus the asset's extension.
            Uri exportedUri = this.exportPhoto(position, this.wallpaperEnabled);
            if(exportedUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            Uri photoUri = null;
            File exportedFile = new File(exportedUri.getPath());
            String imgName = exportedFile.getAbsolutePath();
            // Looks up the exported file by absolute path in the _data column and reuses its row
            // id. For example, id 42 gives EXTERNAL_CONTENT_URI/42.
            Cursor query = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{imgName}, null);
            if(query != null && query.moveToFirst()) {
                int imageId = query.getInt(query.getColumnIndex("_id"));
                photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
            }
            else if(exportedFile.exists()) {
                ContentValues values = new ContentValues();
                values.put("_data", imgName);
                photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if(query != null) {
                query.close();
            }

            if(photoUri != null) {
                Intent attachIntent = new Intent("android.intent.action.ATTACH_DATA");
                attachIntent.setDataAndType(photoUri, "image/*");
                attachIntent.putExtra("mimeType", "image/*");
                Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the picked app start in its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.getString(R.string.Gallery125782_activity_title);
                try {
                    this.startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    // With no app to handle the chooser, WallpaperCompat's fallback screen is
                    // preferred. Without one, the asset is streamed directly, as on the
                    // old-version route.
                    if (WallpaperCompat.hasWallpaperFallback()) {
                        WallpaperCompat.showWallpaperFallback(this);
                    } else {
                        try {
                            if (photoPath != "") {
                                try {
                                    this.wallpaperSetPending = true;
                                    InputStream stream = this.getResources().getAssets().open(photoPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                    this.getString(R.string.Gallery125782_activity_title);
                                } catch (IOException e2) {
                                    this.wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e3) {
                        }
                    }
                }
            }
        }
    }

    @Override
    protected final boolean isNavigationEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery125782_activity_title);
    }

    @Override
    protected final boolean isFeatureUnlocked() {
        return Gallery125782.appChecker.isUnlocked(this, "none");
    }

    @Override
    protected final void inflateLayout() {
        this.setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Group 1 sets a wallpaper and group 3 shares. Group 2 is consumed with no action, and any
        // other group goes to the base class.
        boolean result = true;
        // The item id carries the adapter position and the group id selects the action. Both are
        // set in onCreateContextMenu. A position of NO_POSITION means the holder was not bound when
        // the menu opened.
        int position = item.getItemId();

        if(position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()){
                case 1: {
                    if (!this.wallpaperEnabled) break;

                    this.permissionRequestCode = 2;
                    this.selectedPosition = position;
                    // With the permission already granted, the wallpaper is set at once and no
                    // request is made.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        this.setAsWallpaper(this.selectedPosition);
                        break;
                    }

                    // When the rationale is due, only the dialog's OK button requests the
                    // permission; Cancel leaves nothing pending.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        String message = this.getString(R.string.file_save_permission_request);

                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                switch(which) {
                                    case DialogInterface.BUTTON_POSITIVE: {
                                        ActivityCompat.requestPermissions(Gallery125782.this,
                                                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                                                Gallery125782.this.permissionRequestCode);
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                            }
                        };

                        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener).create().show();
                        break;
                    }

                    // Code 2 matches the case handled in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                    break;
                }
                case 3: {
                    if(!this.shareEnabled) break;

                    Intent shareIntent = null;
                    if (this.shareEnabled) {
                        // Shares through a content URI built from the app's asset provider plus
                        // the asset path, so no file copy is needed. The type is declared as
                        // image/jpeg whatever the file's extension.
                        Intent sendIntent = new Intent("android.intent.action.SEND");
                        sendIntent.setType("image/jpeg");
                        String photoPath = this.getPhotoPath(position);
                        if (photoPath != "") {
                            sendIntent.putExtra("android.intent.extra.STREAM",
                                    Uri.parse("content://com.mivobex.mario.wallpaper.provider.FileAssetProvider/" + photoPath));
                            shareIntent = Intent.createChooser(sendIntent, this.getString(R.string.share_using));
                        }
                    }

                    // Stays null when the photo path is empty, and then nothing starts.
                    if (shareIntent != null) {
                        this.startActivity(shareIntent);
                    }
                    break;
                }

                default: {
                    result = super.onContextItemSelected(item);
                    break;
                }
                case 2: {
                    break;
                }
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered here and unregistered in onDestroy; the two calls must stay
        // paired.
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        this.registerReceiver(this.wallpaperReceiver, filter);
        if(this.displayMode == -1) {
            this.displayMode = DisplaySettings.getDisplayMode(this);
        }

        this.initState();
        this.recyclerView = this.findViewById(R.id.recycler);

        if(this.recyclerView != null) {
            Display display = ((WindowManager) this.getSystemService("window")).getDefaultDisplay();
            double displayWidth = display.getWidth();
            // Sizing example: a 1000x1800 display gives min(333, 600) = 333, then 1000/333 = 3
            // columns. Since 3 < 1000.0/333 ≈ 3.003 a fourth column is added, and the final size
            // is 1000/4 = 250. At 1080x1920 the ratio is exactly 3, so the size stays 360.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.thumbnailSize;
            // Compares the integer column count with the exact ratio, so any leftover width adds a
            // column. The next step then shrinks the cells so the columns fill the width.
            if(this.columnCount < displayWidth / this.thumbnailSize) {
                ++this.columnCount;
            }

            this.thumbnailSize = display.getWidth() / this.columnCount;
            // Items keep a fixed size, so content changes do not force the RecyclerView to
            // re-measure itself.
            this.recyclerView.setHasFixedSize(true);

            switch (this.layoutType) {
                case 0: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                }
                default: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }

            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoAdapter(this);
            // Spacing is added only in grid mode; the list layout gets none.
            if (this.layoutType == 1) {
                    this.recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            this.recyclerView.setAdapter(this.adapter);
        }

        // Loads ads whether or not the recycler view exists.
        ContentAds.load(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; doing so twice or without registering
        // would throw.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty results array, as when the request is cancelled, counts as a denial. On a grant
        // the position saved before the request is used.
        switch (requestCode) {
            case 2: {
                if(grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    break;
                }

                this.setAsWallpaper(this.selectedPosition);
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Reads the thumbnail file list once at construction; the item count is its length. Bitmaps
     * come from the shared ThumbnailCache.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {

        private Context context;
        private final LayoutInflater inflater;
        private ThumbnailCache imageLoader;
        String[] photoFiles;
        int photoFilesResId;
        Resources resources;

        public PhotoAdapter(Context context) {
            super();
            this.imageLoader = null;
            this.photoFilesResId = R.array.Gallery125782_photo_index_files;
            this.resources = Gallery125782.this.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoFilesResId);
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.imageLoader = ThumbnailCache.getInstance(this.context);
        }

        public final int getItemCount() {
            return this.photoFiles.length;
        }

        /**
         * Builds the same asset folder path as getPhotoPath and tags the view with it before
         * asking the cache. When the cache returns a drawable at once it is shown and the tag
         * cleared; otherwise the target is handed the request.
         */
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if(photoHolder != null && photoHolder.thumbnail != null) {
                StringBuffer photoPath = new StringBuffer();
                photoPath.append("Gallery125782/gallery_736061_689035_125782");
                photoPath.append("/");
                photoPath.append(this.photoFiles[position]);
                String photoResPath = photoPath.toString();
                ThumbnailTarget target = new ThumbnailTarget(photoHolder.thumbnail, photoResPath);
                photoHolder.thumbnail.setTag(photoResPath);
                BitmapDrawable drawable = this.imageLoader.getDrawable(photoResPath, target);
                if (drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates without attaching to the parent, as RecyclerView attaches holders itself.
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false));
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The context menu is hooked up only when at least one of its two actions is
                // enabled.
                if(Gallery125782.this.wallpaperEnabled || Gallery125782.this.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if(this.thumbnail != null) {
                    // Square cells of thumbnailSize. The params type takes the thumbnail's parent
                    // in index_grid_entry to be a LinearLayout.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Gallery125782.this.thumbnailSize, Gallery125782.this.thumbnailSize);
                    this.thumbnail.setLayoutParams(params);
                }
            }

            public void onClick(View view) {
                // The position is passed as is, so it may be NO_POSITION when the holder is
                // unbound.
                int position = this.getAdapterPosition();
                try {
                    // The content activity is resolved by name at runtime. If the class is absent,
                    // the tap does nothing.
                    Class contentClass = Class.forName("com.mivobex.mario.wallpaper.Gallery125782_Content");
                    Intent intent = new Intent(Gallery125782.this, contentClass);
                    // CLEAR_TOP reuses an existing content activity in the task and closes any
                    // activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ActivityStarter.start(Gallery125782.this, intent);
                } catch(ClassNotFoundException e) {

                }

            }

            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Group ids 1 and 3 match the cases in onContextItemSelected, and the item id
                // carries the position.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(Gallery125782.this.wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if(Gallery125782.this.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }


    }

    /**
     * Shows the success toast for a wallpaper change only while a direct set is pending, then
     * clears the flag so later changes stay silent.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(Gallery125782.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery125782.this.wallpaperSetPending = false;
            }
        }
    }
}
