/*
 * Serves as one multi-purpose adapter: the int passed to the constructor chooses what `target`
 * holds, and each interface method casts `target` to the type it expects. A constructor sets
 * `type` and `target` once, and later callbacks read them. Types 9, 12, 21, 24 and 25 change
 * behavior inside shared methods. Other holders wrap a protobuf output writer, an Android
 * ContentInfo builder, a Volley request queue, a drawer layout, a toolbar menu, or a player or EPG
 * activity whose callbacks are posted to the UI thread. Calling a method meant for another kind of
 * holder makes its cast fail with ClassCastException.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.View;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.leanback.app.DetailsFragment;
import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.widget.VerticalGridView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.Activities.EpgSourcesActivity;
import com.valvanor.player.Fragments.DownloadingMoviesFragment;
import com.valvanor.player.Fragments.DownloadingSeriesFragment;
import com.valvanor.player.GetterSetter.EpgSource;
import com.valvanor.player.R;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

import net.rdrei.android.dirchooser.DirectoryChooserFragment;

public class RequestHolder implements StreamLoader, FragmentListener, ContentListener, VideoSizeListener, ErrorListener, LoadingListener, FilterListener, DrawerListener, TaskCallback, ActionHandler, FetchHelper, TextListener, SelectionListener, ViewListener {

    /**
     * Fallback registry used by the int constructor when the reflective lookup fails.
     */
    public static final Factory defaultFactory;
    public static final RequestHolder emptyHolder;
    /**
     * Set by getInstance before the request queue is first created; createRequestQueue reads it
     * and fails if it is still null.
     */
    public static Context appContext;
    /**
     * Process-wide holder of the Volley queue, created lazily by getInstance.
     */
    public static RequestHolder instance;
    /**
     * Holds an object whose class depends on `type`, and each method casts it to its own expected
     * class.
     */
    public Object target;
    public final int type;

    static {
        defaultFactory = new Factory(1);
        emptyHolder = new RequestHolder(3, false);
    }

    public RequestHolder(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * The boolean is ignored; target stays null until it is assigned later, as getInstance does.
     */
    public RequestHolder(int type, boolean flag) {
        this.type = type;
    }

    /**
     * Type 17 wraps a protobuf output and stores itself as that output's writer, so nested
     * messages written by addExtraGroup and addExtraMessage come back through this holder.
     */
    public RequestHolder(HashingUtil output) {
        this.type = 17;
        ArgumentChecks.checkNotNull(output, "output");
        this.target = output;
        output.writer = this;
    }

    /**
     * Type 4 builds a content-info builder suited to the running SDK; any other type builds a list
     * of two registries.
     */
    public RequestHolder(int type) {
        this.type = type;
        switch (type) {
            case 4:
                int i = Build.VERSION.SDK_INT;
                if (i >= 26) {
                    this.target = new ContentInfoBuilderApi26(this);
                    break;
                } else {
                    this.target = new ContentInfoBuilderLegacy(this);
                    break;
                }
            default:
                ServiceRegistry serviceRegistry;
                try {
                    // Loads the named class reflectively and calls its static no-argument
                    // getInstance. Any failure, such as a missing class, missing method or
                    // invocation error, falls back to defaultFactory.
                    Class<?> cls = Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory");
                    serviceRegistry = (ServiceRegistry) cls.getDeclaredMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
                } catch (Exception unused) {
                    serviceRegistry = defaultFactory;
                }
                // Order matters: Factory.instance comes before the reflectively found or fallback
                // registry.
                ServiceRegistry[] serviceRegistries = {Factory.instance, serviceRegistry};
                ServiceRegistryList registryList = new ServiceRegistryList();
                registryList.registries = serviceRegistries;
                this.target = registryList;
                break;
        }
    }

    /**
     * Type 19 wraps a platform ContentInfo builder for the given clip and source.
     */
    public RequestHolder(ClipData clipData, int source) {
        this.type = 19;
        this.target = ContentInfoHelper.newBuilder(clipData, source);
    }

    /**
     * Synchronized so only one holder is created. Only the first call's context is stored, and
     * later calls ignore their argument.
     */
    public static synchronized RequestHolder getInstance(Context context) {
        if (instance == null) {
            RequestHolder requestHolder = new RequestHolder(0, false);
            appContext = context;
            // target is still null here, so createRequestQueue builds and starts a new queue.
            requestHolder.target = requestHolder.createRequestQueue();
            instance = requestHolder;
        }
        return instance;
    }

    /**
     * Creates and starts the queue on first use if getInstance has not already done so.
     */
    public void addRequest(ApiStringRequest apiStringRequest) {
        createRequestQueue().add(apiStringRequest);
    }

    @Override
    public void applyContentExtras(Bundle bundle) {
        ContentInfoHelper.setExtras((ContentInfo.Builder) this.target, bundle);
    }

    /**
     * Type 21 works on a DetailsFragment and every other type on a DetailsSupportFragment. 33 and
     * 130 are View.FOCUS_UP and View.FOCUS_DOWN. Moving up from a focused rows grid goes to the
     * title if it can take focus. Moving down from a focused title goes to the grid. Otherwise the
     * proposed view is returned unchanged.
     */
    @Override
    public View onFocusSearch(int i, View view) {
        switch (this.type) {
            case 21:
                DetailsFragment detailsFragment = (DetailsFragment) this.target;
                View gridView = detailsFragment.getRowsFragment().getVerticalGridView();
                if (gridView != null && gridView.hasFocus()) {
                    if (i == 33) {
                        View titleView = detailsFragment.getTitleView();
                        if (titleView != null && titleView.hasFocusable()) {
                            view = detailsFragment.getTitleView();
                        }
                    }
                } else {
                    View titleView = detailsFragment.getTitleView();
                    if (titleView != null && titleView.hasFocus() && i == 130) {
                        VerticalGridView verticalGridView = detailsFragment.getRowsFragment().getVerticalGridView();
                        if (verticalGridView != null) {
                            view = verticalGridView;
                        }
                    }
                }
                return view;
            default:
                DetailsSupportFragment detailsSupportFragment = (DetailsSupportFragment) this.target;
                View supportGridView = detailsSupportFragment.getRowsSupportFragment().getVerticalGridView();
                if (supportGridView != null && supportGridView.hasFocus()) {
                    if (i == 33) {
                        View titleView = detailsSupportFragment.getTitleView();
                        if (titleView != null && titleView.hasFocusable()) {
                            view = detailsSupportFragment.getTitleView();
                        }
                    }
                } else {
                    View titleView = detailsSupportFragment.getTitleView();
                    if (titleView != null && titleView.hasFocus() && i == 130) {
                        VerticalGridView verticalGridView = detailsSupportFragment.getRowsSupportFragment().getVerticalGridView();
                        if (verticalGridView != null) {
                            view = verticalGridView;
                        }
                    }
                }
                return view;
        }
    }

    /**
     * Insets are never consumed; the same object is returned for every type.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        switch (this.type) {
            case 9:
                InsetsState insetsState = (InsetsState) this.target;
                // Only the bottom, left and right system insets are copied; the top inset is not
                // stored.
                insetsState.bottomInset = windowInsetsCompat.getSystemWindowInsetBottom();
                insetsState.leftInset = windowInsetsCompat.getSystemWindowInsetLeft();
                insetsState.rightInset = windowInsetsCompat.getSystemWindowInsetRight();
                insetsState.applyInsets();
                return windowInsetsCompat;
            case 12:
                WindowInsetsHolder windowInsetsHolder = (WindowInsetsHolder) this.target;
                WindowInsetsListener windowInsetsListener = windowInsetsHolder.insetsListener;
                if (windowInsetsListener != null) {
                    // The previous listener is removed before its replacement is added, so at most
                    // one listener from this holder stays in the callbacks list.
                    windowInsetsHolder.behavior.callbacks.remove(windowInsetsListener);
                }
                WindowInsetsListener windowInsetsAnimationCallbackWrapper = new WindowInsetsListener(windowInsetsHolder.container, windowInsetsCompat);
                windowInsetsHolder.insetsListener = windowInsetsAnimationCallbackWrapper;
                ArrayList arrayList = windowInsetsHolder.behavior.callbacks;
                if (!arrayList.contains(windowInsetsAnimationCallbackWrapper)) {
                    arrayList.add(windowInsetsAnimationCallbackWrapper);
                }
                return windowInsetsCompat;
            default:
                return windowInsetsCompat;
        }
    }

    public BoundedItem getAdapter(int i) {
        return null;
    }

    public BoundedItem getOptionalAdapter(int i) {
        return null;
    }

    @Override
    public String getId() {
        return "";
    }

    public boolean onBundleEvent(int i, int i1, Bundle bundle) {
        return false;
    }

    /**
     * Posts UiTaskRunnable with code 0 to the activity's UI thread; onRefresh posts code 1.
     */
    @Override
    public void onCancelled() {
        ((ChannelLiveActivity) this.target).runOnUiThread(new UiTaskRunnable(this, 0));
    }

    /**
     * Opens the file, passes the stream to the target loader, and closes the stream whether
     * loading succeeds or throws. Errors from close are ignored, while errors from opening or
     * loading propagate.
     */
    @Override
    public StreamResult loadFromFile(int width, int height, Object obj) throws IOException {
        File file = (File) obj;
        InputStream fileInputStream = null;
        StreamResult result;
        try {
            fileInputStream = new FileInputStream(file);
            result = ((StreamLoader) this.target).loadFromFile(width, height, fileInputStream);
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
        try {
            fileInputStream.close();
        } catch (IOException ignored) {
        }
        return result;
    }

    public RequestQueue createRequestQueue() {
        if (((RequestQueue) this.target) == null) {
            File file = new File(appContext.getApplicationContext().getCacheDir(), "volley");
            // Disk cache of 2097152 bytes (2 MiB) in a "volley" folder under the app cache
            // directory.
            DiskBasedCache diskBasedCache = new DiskBasedCache(file, 2097152);
            BasicNetwork basicNetwork = new BasicNetwork(new HurlStack());
            RequestQueue requestQueue = new RequestQueue(diskBasedCache, basicNetwork);
            this.target = requestQueue;
            // start() launches the queue's dispatchers; requests added before it only wait in the
            // queue.
            requestQueue.start();
        }
        return (RequestQueue) this.target;
    }

    /**
     * Reselecting the fragment already shown as the menu returns false without calling back. Any
     * other fragment must be a ContentFragment, and its item id is remembered as the open submenu.
     * The result comes from the callback, or false if there is none.
     */
    @Override
    public boolean onFragmentSelected(BaseFragment baseFragment) {
        ToolbarMenu toolbarMenu = (ToolbarMenu) this.target;
        BaseFragment currentFragment = toolbarMenu.menu;
        if (baseFragment == currentFragment) {
            return false;
        }
        toolbarMenu.openSubMenuId = ((ContentFragment) baseFragment).item.id;
        FragmentListener listener = toolbarMenu.callback;
        return listener != null ? listener.onFragmentSelected(baseFragment) : false;
    }

    /**
     * Type 24 shows movie downloads, type 25 shows series downloads, and the default type blocks
     * opening an item while downloads are active.
     */
    @Override
    public void onListChanged(Object o) {
        switch (this.type) {
            case 24:
                List list = (List) o;
                int movieCount = 0;
                for (int index = 0; index < list.size(); index++) {
                    DownloadingMoviesFragment downloadingMoviesFragment = (DownloadingMoviesFragment) this.target;
                    // A movie item is shown only if it is queued, downloading or paused, its file
                    // path contains the app name string, and its URL contains "movie". For
                    // example, with three items (one completed, one queued with a movie URL in the
                    // app's folder, one paused series), only the queued movie is added and the
                    // count is 1.
                    if (((DownloadItem) list.get(index)).getStatus() == DownloadStatus.QUEUED || ((DownloadItem) list.get(index)).getStatus() == DownloadStatus.DOWNLOADING || ((DownloadItem) list.get(index)).getStatus() == DownloadStatus.PAUSED) {
                        if (((DownloadItem) list.get(index)).getFile() != null && ((DownloadItem) list.get(index)).getFile().contains(downloadingMoviesFragment.getString(com.karumi.dexter.R.string.app_name))) {
                            if (((DownloadItem) list.get(index)).getUrl().contains("movie")) {
                                downloadingMoviesFragment.adapter.add((DownloadItem) list.get(index));
                                movieCount += 1;
                            }
                        }
                    }
                }
                DownloadingMoviesFragment moviesFragment = (DownloadingMoviesFragment) this.target;
                moviesFragment.countView.setText(String.valueOf(movieCount));
                // With no matching item, the empty view replaces the list.
                if (movieCount == 0) {
                    moviesFragment.emptyView.setVisibility(View.VISIBLE);
                    moviesFragment.listView.setVisibility(View.GONE);
                    return;
                } else {
                    moviesFragment.listView.setVisibility(View.VISIBLE);
                    moviesFragment.emptyView.setVisibility(View.GONE);
                    return;
                }
            case 25:
                List seriesList = (List) o;
                int seriesCount = 0;
                for (int index = 0; index < seriesList.size(); index++) {
                    DownloadingSeriesFragment downloadingSeriesFragment = (DownloadingSeriesFragment) this.target;
                    // Same filter as the movie branch, except the URL must contain "series".
                    if (((DownloadItem) seriesList.get(index)).getStatus() == DownloadStatus.QUEUED || ((DownloadItem) seriesList.get(index)).getStatus() == DownloadStatus.DOWNLOADING || ((DownloadItem) seriesList.get(index)).getStatus() == DownloadStatus.PAUSED) {
                        if (((DownloadItem) seriesList.get(index)).getFile() != null && ((DownloadItem) seriesList.get(index)).getFile().contains(downloadingSeriesFragment.getString(com.karumi.dexter.R.string.app_name))) {
                            if (((DownloadItem) seriesList.get(index)).getUrl().contains("series")) {
                                downloadingSeriesFragment.adapter.add((DownloadItem) seriesList.get(index));
                                seriesCount += 1;
                            }
                        }
                    }
                }
                DownloadingSeriesFragment seriesFragment = (DownloadingSeriesFragment) this.target;
                seriesFragment.countView.setText(String.valueOf(seriesCount));
                if (seriesCount == 0) {
                    seriesFragment.emptyView.setVisibility(View.VISIBLE);
                    seriesFragment.listView.setVisibility(View.GONE);
                    return;
                } else {
                    seriesFragment.listView.setVisibility(View.VISIBLE);
                    seriesFragment.emptyView.setVisibility(View.GONE);
                    return;
                }
            default:
                List downloads = (List) o;
                for (int index = 0; index < downloads.size(); index++) {
                    PositionClickListener clickListener = (PositionClickListener) this.target;
                    // Only queued or downloading items block here; paused items do not.
                    if (((DownloadItem) downloads.get(index)).getStatus() == DownloadStatus.QUEUED || ((DownloadItem) downloads.get(index)).getStatus() == DownloadStatus.DOWNLOADING) {
                        if (((DownloadItem) downloads.get(index)).getFile() != null && ((DownloadItem) downloads.get(index)).getFile().contains(((ListAdapter) clickListener.adapter).context.getString(com.karumi.dexter.R.string.app_name))) {
                            // A download is still running, so the item is not opened yet
                            Context context = ((ListAdapter) clickListener.adapter).context;
                            Toast.makeText(context, context.getString(R.string.player_wait_downloads_complete), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // Reached only when no active download in the app's folder was found, including
                // for an empty list.
                PositionClickListener positionClickListener = (PositionClickListener) this.target;
                ListAdapter.open((ListAdapter) positionClickListener.adapter, positionClickListener.item);
                return;
        }
    }

    /**
     * Passes the value to the builder's flags through ContentInfoHelper.setFlags.
     */
    @Override
    public void setContentSource(int source) {
        ContentInfoHelper.setFlags((ContentInfo.Builder) this.target, source);
    }

    /**
     * Each addExtra method forwards one field to the wrapped output using the protobuf wire
     * encoding named by the method.
     */
    public void addExtraBool(int fieldNumber, boolean value) throws IOException {
        ((HashingUtil) this.target).writeBool(fieldNumber, value);
    }

    public void addExtraMsg(int fieldNumber, BytesValue value) throws IOException {
        ((HashingUtil) this.target).writeBytes(fieldNumber, value);
    }

    /**
     * Writes the double's raw IEEE bits as a fixed 64-bit field; addExtraFloat does the same with
     * 32 bits.
     */
    public void addExtraDouble(int fieldNumber, double value) throws IOException {
        ((HashingUtil) this.target).writeFixed64(fieldNumber, Double.doubleToRawLongBits(value));
    }

    public void addExtraFixed32(int fieldNumber, int value) throws IOException {
        ((HashingUtil) this.target).writeFixed32(fieldNumber, value);
    }

    public void addExtraInt32(int fieldNumber, int value) throws IOException {
        ((HashingUtil) this.target).writeInt32(fieldNumber, value);
    }

    public void addExtraFixed64(int fieldNumber, long value) throws IOException {
        ((HashingUtil) this.target).writeFixed64(fieldNumber, value);
    }

    public void addExtraFloat(int fieldNumber, float value) throws IOException {
        ((HashingUtil) this.target).writeFixed32(fieldNumber, Float.floatToRawIntBits(value));
    }

    /**
     * Writes a group: a start tag with wire type 3, the body through the output's writer, then an
     * end tag with wire type 4 and the same field number.
     */
    public void addExtraGroup(int fieldNumber, Object value, SchemaAdapter schema) throws IOException {
        MessageLite messageLite = (MessageLite) value;
        HashingUtil codedOutput = (HashingUtil) this.target;
        codedOutput.writeTag(fieldNumber, 3);
        schema.writeTo(messageLite, codedOutput.writer);
        codedOutput.writeTag(fieldNumber, 4);
    }

    /**
     * Signed fixed fields use the same bit layout as unsigned ones, so they share the fixed
     * writers.
     */
    public void addExtraSFixed32(int fieldNumber, int value) throws IOException {
        ((HashingUtil) this.target).writeFixed32(fieldNumber, value);
    }

    public void addExtraUInt64(int fieldNumber, long value) throws IOException {
        ((HashingUtil) this.target).writeUInt64(fieldNumber, value);
    }

    /**
     * Writes a length-delimited field: a tag with wire type 2, the size reported by
     * getSerializedSize, then the body. The size must match the bytes the schema then writes.
     */
    public void addExtraMessage(int fieldNumber, Object value, SchemaAdapter schema) throws IOException {
        HashingUtil codedOutput = (HashingUtil) this.target;
        MessageLite messageLite = (MessageLite) value;
        codedOutput.writeTag(fieldNumber, 2);
        codedOutput.writeUInt32NoTag(((BaseMessage) messageLite).getSerializedSize(schema));
        schema.writeTo(messageLite, codedOutput.writer);
    }

    public void addExtraUInt32(int fieldNumber, int value) throws IOException {
        ((HashingUtil) this.target).writeUInt32(fieldNumber, value);
    }

    public void addExtraSFixed64(int fieldNumber, long value) throws IOException {
        ((HashingUtil) this.target).writeFixed64(fieldNumber, value);
    }

    /**
     * ZigZag encoding maps small negative numbers to small unsigned ones: 0 becomes 0, -1 becomes
     * 1, 1 becomes 2 and -2 becomes 3.
     */
    public void addExtraSInt32(int fieldNumber, int value) throws IOException {
        ((HashingUtil) this.target).writeUInt32(fieldNumber, (value >> 31) ^ (value << 1));
    }

    /**
     * Same ZigZag mapping with a 63-bit shift for 64-bit values.
     */
    public void addExtraSInt64(int fieldNumber, long value) throws IOException {
        ((HashingUtil) this.target).writeUInt64(fieldNumber, (value >> 63) ^ (value << 1));
    }

    public void addExtraEnum(int fieldNumber, int value) throws IOException {
        ((HashingUtil) this.target).writeUInt32(fieldNumber, value);
    }

    /**
     * Int64 and UInt64 share the same varint encoding of the two's-complement bits.
     */
    public void addExtraInt64(int fieldNumber, long value) throws IOException {
        ((HashingUtil) this.target).writeUInt64(fieldNumber, value);
    }

    /**
     * Target must be a boolean array of at least one element; index 0 records that the call
     * happened. Always returns false.
     */
    @Override
    public boolean onPermissionDenied(String str, String str2) {
        ((boolean[]) this.target)[0] = true;
        return false;
    }

    /**
     * A ContentFragment first closes its root menu; the change is then forwarded to the toolbar
     * menu's callback if one is set.
     */
    @Override
    public void onFragmentChanged(BaseFragment baseFragment, boolean closeAll) {
        if (baseFragment instanceof ContentFragment) {
            ((ContentFragment) baseFragment).parentMenu.getRootMenu().close(false);
        }
        FragmentListener fragmentListener = ((ToolbarMenu) this.target).callback;
        if (fragmentListener != null) {
            fragmentListener.onFragmentChanged(baseFragment, closeAll);
        }
    }

    /**
     * Sets the same flag at index 0 of the boolean array and returns false.
     */
    @Override
    public boolean onFilterChanged(String str, String str2, String str3, String str4, String str5) {
        ((boolean[]) this.target)[0] = true;
        return false;
    }

    /**
     * Passes the new size to the activity's UI thread, since the callback may arrive on another
     * thread.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        ((ChannelLiveActivity) this.target).runOnUiThread(new SizeUpdateRunnable(this, width, height, 0));
    }

    @Override
    public void onDirectorySelected(PathCallback callback) {

    }

    /**
     * Closes the drawer only if it is open and not locked open (lock mode 2 is
     * LOCK_MODE_LOCKED_OPEN). Returns true only when it closed the drawer.
     */
    @Override
    public boolean onDrawerOpen(View view) {
        DrawerLayout drawerLayout = (DrawerLayout) this.target;
        if (!drawerLayout.isDrawerOpen(view) || drawerLayout.getDrawerLockMode(view) == 2) {
            return false;
        }
        drawerLayout.closeDrawer(view);
        return true;
    }

    /**
     * Builds the platform ContentInfo and wraps it in the compat type.
     */
    @Override
    public ContentInfoCompat buildContentInfo() {
        return new ContentInfoCompat(new ContentInfoImpl(((ContentInfo.Builder) this.target).build()));
    }

    /**
     * Uses runnable code 1 to pass the loading state to the UI thread.
     */
    @Override
    public void onLoadingChanged(boolean loading) {
        ((ChannelLiveActivity) this.target).runOnUiThread(new UiUpdateRunnable(1, this, loading));
    }

    /**
     * Skips the toast once the activity is finishing or destroyed, so no toast is shown for a
     * closed screen.
     */
    @Override
    public void showDownloadError(String message) {
        EpgSourcesActivity epgSourcesActivity = (EpgSourcesActivity) this.target;
        if (epgSourcesActivity.isFinishing() || epgSourcesActivity.isDestroyed()) {
            return;
        }
        Toast.makeText(epgSourcesActivity, epgSourcesActivity.getString(R.string.epg_source_error_downloading, message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        ((ChannelLiveActivity) this.target).runOnUiThread(new UiTaskRunnable(this, 1));
    }

    @Override
    public void onDismissed() {

    }

    @Override
    public void setContentUri(Uri uri) {
        ContentInfoHelper.setLinkUri((ContentInfo.Builder) this.target, uri);
    }

    /**
     * Order of steps: the source is added to the list, its name is shown, it is loaded on a
     * background thread, then the success toast is shown and the list refreshed. The toast appears
     * before the background load has finished.
     */
    @Override
    public void onSourceSelected(EpgSource epgSource) {
        final EpgSourcesActivity epgSourcesActivity = (EpgSourcesActivity) this.target;

        if (epgSourcesActivity.isFinishing() || epgSourcesActivity.isDestroyed()) {
            return;
        }

        epgSourcesActivity.sourceAdapter.add(epgSource);
        EpgSourcesActivity.showSourceName(epgSourcesActivity, epgSource.getName());
        BackgroundExecutor.execute(new SourceLoadRunnable(this, epgSource, 1));

        Toast.makeText(epgSourcesActivity, epgSourcesActivity.getString(R.string.epg_source_loaded_success), Toast.LENGTH_SHORT).show();
        epgSourcesActivity.refreshSources();
    }

    /**
     * Posts the updated id and text to the activity's UI thread.
     */
    @Override
    public void onItemUpdated(int id, String s) {
        ((ChannelLiveActivity) this.target).runOnUiThread(new BufferReloadTask(this, s, id, 1));
    }

    /**
     * Recalculates only when setTypeface reports that the typeface was applied.
     */
    @Override
    public void onTypefaceChanged(Typeface typeface) {
        TypefaceHolder typefaceHolder = (TypefaceHolder) this.target;
        if (typefaceHolder.setTypeface(typeface)) {
            typefaceHolder.recalculate(false);
        }
    }
}
