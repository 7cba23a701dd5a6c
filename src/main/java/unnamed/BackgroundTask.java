/*
 * Packs several unrelated jobs into one Runnable: taskType picks the case, and four untyped slots
 * (primary, target, value, extra), filled by the constructor, carry that case's inputs. run()
 * casts each slot to the type its case expects, so the constructor arguments must match the chosen
 * taskType or the cast fails at run time. Cases that do slow work hand their results back through
 * runOnUiThread or a main-looper Handler: EPG loading and import, movie loading, latency probing
 * and cast lookup. Cases 5 and 8 touch views directly, so they belong on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.Activities.EpgCategoryActivity;
import com.valvanor.player.Activities.SplashActivity;
import com.valvanor.player.Fragments.MainDashboardFragment;
import com.valvanor.player.GetterSetter.EpgSource;
import com.valvanor.player.GetterSetter.LiveEpg;
import com.valvanor.player.GetterSetter.StreamDetailsGetterSetter;
import com.valvanor.player.GetterSetter.XMLTVProgrammePojo;
import com.valvanor.player.R;
import com.valvanor.player.vpnFiles.WgProfile;
import com.valvanor.player.vpnFiles.WireGuardActivity;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class BackgroundTask implements Runnable {

    /**
     * First argument slot. Its type depends on taskType, for example an EpgSourceManager for the
     * EPG cases or an AtomicReference for case 9.
     */
    public final Object primary;

    /**
     * Usually the object the job works for or reports to, such as an activity, scheduler, view or
     * presenter holder.
     */
    public final Object target;

    /**
     * Usually the main input, such as a stream id, URI, URL, name or source.
     */
    public final Object value;

    /**
     * Secondary input or reporting channel, such as a source key, request holder, latch or dialog.
     */
    public final Object extra;
    /**
     * Chooses the case in run(). Values not matched by a case fall through to the profile-import
     * default.
     */
    public final int taskType;

    /**
     * Import job (case 4): copies the content at the URI into the target source's EPG file and
     * reports progress and the result through extra.
     */
    public BackgroundTask(EpgSourceManager primary, EpgSource target, Uri value, RequestHolder extra) {
        this.taskType = 4;
        this.primary = primary;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Latency probe (case 9): tests the URL and competes with other probes to store it in primary
     * and release the latch in extra.
     */
    public BackgroundTask(SplashActivity target, String value, AtomicReference primary, CountDownLatch extra) {
        this.taskType = 9;
        this.target = target;
        this.value = value;
        this.primary = primary;
        this.extra = extra;
    }

    /**
     * Download status (case 8): makes the bar indeterminate and shows the size string in the text
     * view.
     */
    public BackgroundTask(ProgressBar target, TextView primary, Activity extra, String value) {
        this.taskType = 8;
        this.target = target;
        this.primary = primary;
        this.extra = extra;
        this.value = value;
    }

    /**
     * Generic form. The caller supplies the case number, and the parameter order here differs from
     * the field order.
     */
    public BackgroundTask(Object target, Object primary, Object value, Object extra, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.primary = primary;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Generic form for cases whose value and extra are strings, such as a stream id and source
     * key.
     */
    public BackgroundTask(Object target, String value, String extra, Object primary, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.value = value;
        this.extra = extra;
        this.primary = primary;
    }

    @Override
    public final void run() {
        // Written only by case 9, where it records whether the probe reached its URL.
        boolean ok = false;
        switch (taskType) {
            case 0:
                EpgSourceManager up = (EpgSourceManager) primary;
                String streamId = (String) value;
                String sourceKey = (String) extra;
                ChannelLiveActivity activity = (ChannelLiveActivity) target;
                try {
                    // An empty result and a thrown error are reported to the activity differently,
                    // as ChannelLiveTask modes 1 and 2.
                    ArrayList info = up.loadProgrammes(streamId, sourceKey);
                    //---------- FILTER ----------
                    if (info.isEmpty()) {
                        activity.runOnUiThread(new ChannelLiveTask(activity, streamId, 1));
                    } else {
                        long now = System.currentTimeMillis();
                        ArrayList filteredEpg = new ArrayList();
                        for (Iterator ownerSidePauseMonitor = info.iterator(); ownerSidePauseMonitor.hasNext(); ) {
                            XMLTVProgrammePojo programme = (XMLTVProgrammePojo) ownerSidePauseMonitor.next();
                            // Drops only programmes that have already ended, meaning a
                            // non-negative stop time at or before now. A negative stop time is
                            // never treated as ended, so such programmes stay.
                            long stopTime = EpgTimeUtil.parseTime(programme.stop);
                            if (!(stopTime >= 0L && stopTime <= now)) {
                                filteredEpg.add(new LiveEpg(programme.title, programme.desc, programme.start, programme.stop, programme.channel));
                            }
                        }
                        // Sorting happens here, off the UI thread, so the activity receives the
                        // list ready to show together with its stream id.
                        Collections.sort(filteredEpg, new ListComparator(2));
                        activity.runOnUiThread(new DispatchTask(activity, filteredEpg, 1, streamId));
                    }
                } catch (Exception ex) {
                    Log.e("ChannelLiveActivity", "Error loading EPG: " + ex.getMessage());
                    activity.runOnUiThread(new ChannelLiveTask(activity, streamId, 2));
                }
                break;
            case 1:
                EventContext eventContext = (EventContext) primary;
                ScheduleCallback scheduleCallback = (ScheduleCallback) value;
                TransportEvent event = (TransportEvent) extra;
                EventScheduler scheduler = (EventScheduler) target;

                {
                    try {
                        // An unknown backend name completes the callback with an
                        // IllegalArgumentException rather than throwing.
                        TransportBackend backend = scheduler.backendRegistry.getBackend(eventContext.backendName);
                        if (backend == null) {
                            String message = "Transport backend '" + eventContext.backendName + "' is not registered";
                            EventScheduler.LOGGER.warning(message);
                            scheduleCallback.onComplete(new IllegalArgumentException(message));
                        } else {
                            // The backend decorates the event before it is stored inside the
                            // guard's critical section. Success is reported only after that
                            // section returns.
                            event = ((EventBackend) backend).decorate(event);
                            SectionGuard guard = scheduler.guard;
                            SchedulerTask schedulerTask = new SchedulerTask(scheduler, eventContext, 2, event);
                            ((EventStore) guard).runCriticalSection(schedulerTask);
                            scheduleCallback.onComplete((Exception) null);
                        }
                    } catch (Exception e) {
                        // Any failure during lookup or scheduling is logged and passed to the
                        // callback rather than propagated.
                        EventScheduler.LOGGER.warning("Error scheduling event " + e.getMessage());
                        scheduleCallback.onComplete(e);
                    }

                    break;
                }

            case 2:
                up = (EpgSourceManager) primary;
                streamId = (String) value;
                sourceKey = (String) extra;
                EpgCategoryActivity epgCategoryActivity = (EpgCategoryActivity) target;

                try {
                    long nowMs = System.currentTimeMillis();
                    // The window runs from one hour back to eight days ahead. 3,600,000 ms is 60 ×
                    // 60 × 1000, and 691,200,000 ms is 8 × 24 × 3,600,000.
                    long oneHourAgo = nowMs - 3600000L;
                    long eightDaysAhead = nowMs + 691200000L;
                    ArrayList epgPojoArrayList = up.loadProgrammesInRange(streamId, sourceKey, oneHourAgo, eightDaysAhead);
                    ArrayList epgModelArrayList = new ArrayList();

                    if (!epgPojoArrayList.isEmpty()) {
                        Date currentDate = Calendar.getInstance().getTime();
                        TimeZone timeZone = AppPreferences.getTimeZone(epgCategoryActivity);
                        // The input pattern reads a 14-digit timestamp followed by its own zone
                        // offset, so parsing needs no zone. Only the two output formats use the
                        // zone from preferences.
                        DateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss Z");
                        DateFormat outputTimeFormat = new SimpleDateFormat("hh:mm a");
                        outputTimeFormat.setTimeZone(timeZone);
                        DateFormat outputDateFormat = new SimpleDateFormat("MMM dd");
                        outputDateFormat.setTimeZone(timeZone);

                        for (XMLTVProgrammePojo pojo : (ArrayList<XMLTVProgrammePojo>) epgPojoArrayList) {
                            try {
                                Date startDate = inputFormat.parse(pojo.start);
                                Date stopDate = inputFormat.parse(pojo.stop);

                                String startDateStr = outputDateFormat.format(startDate);
                                String startTimeStr = outputTimeFormat.format(startDate);
                                String stopTimeStr = outputTimeFormat.format(stopDate);

                                // The comparisons are strict, so a programme is not flagged as
                                // playing at the exact instant it starts or stops.
                                boolean isCurrentlyPlaying = currentDate.after(startDate) && currentDate.before(stopDate);

                                epgModelArrayList.add(new StreamDetailsGetterSetter(0, pojo.title, pojo.desc,
                                        startDateStr, startTimeStr + " - " + stopTimeStr, String.valueOf(isCurrentlyPlaying ? 1 : 0), "", ""));
                            } catch (Exception e) {
                                // A programme whose times fail to parse still gets a row, with
                                // blank date and time and a not-playing flag, so one bad entry
                                // does not drop the rest.
                                Log.e("EpgCategoryActivity", "Date parse error: " + e.getMessage());
                                epgModelArrayList.add(new StreamDetailsGetterSetter(0, pojo.title, pojo.desc,
                                        "", "", "0", "", ""));
                            }
                        }
                    }

                    // Runs even when nothing was loaded, in which case the activity receives an
                    // empty list.
                    epgCategoryActivity.runOnUiThread(new DispatchTask(epgCategoryActivity, epgModelArrayList, 6, streamId));

                } catch (Exception epgLoadError) {
                    Log.e("EpgCategoryActivity", "Error loading EPG: " + epgLoadError.getMessage());
                    epgCategoryActivity.runOnUiThread(new SplashDelayedRunnable(7, epgCategoryActivity, streamId));
                }
                break;
            case 3:
                // Builds the text stored as the source's last-updated stamp.
                DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                StyledAttributes owner = (StyledAttributes) target;
                EpgSourceManager epgManager = (EpgSourceManager) primary;
                ArrayList sources = epgManager.getSources();
                Iterator sourceIterator = sources.iterator();

                while (sourceIterator.hasNext()) {
                    EpgSource source = (EpgSource) sourceIterator.next();
                    // The name match ignores case, and only the first matching source is stamped.
                    if (source.getName().equalsIgnoreCase(((EpgSource) value).getName())) {
                        source.setLastUpdated(sdf.format(new Date()));
                        break;
                    }
                }

                // The whole list is saved so the stamp persists. The source is then refreshed
                // before the UI task runs with the progress dialog.
                epgManager.saveSources(sources);
                epgManager.refreshSource(((EpgSource) value).getName());
                int UPDATE_TIMELINE1 = 7;
                DispatchTask task = new DispatchTask(owner, (ProgressDialog) extra, UPDATE_TIMELINE1, (EpgSource) value);
                // The UI task is posted through the owner's activity, which must be an
                // EpgCategoryActivity.
                EpgCategoryActivity activity1 = (EpgCategoryActivity) owner.activity;
                activity1.runOnUiThread(task);
                break;
            case 4:
                EpgSourceManager ctx = (EpgSourceManager) primary;
                Uri uri = (Uri) this.value;
                RequestHolder request = (RequestHolder) this.extra;
                EpgSource src = (EpgSource) this.target;
                File dest = ctx.getEpgFile(src.getKey());
                // Data goes to a .part file first, so the existing EPG file stays untouched until
                // the new content has been validated.
                File tempDest = new File(dest.getAbsolutePath() + ".part");
                BufferedInputStream input = null;
                BufferedOutputStream output = null;

                try {
                    long totalRead = 0L;
                    long lastNotifyBytes = 0L;
                    InputStream rawStream = ctx.context.getContentResolver().openInputStream(uri);
                    // If the resolver gives no stream, an error is reported and run returns; the
                    // finally block still runs.
                    if (rawStream == null) {
                        EpgSourceManager.postError(request, "Cannot open the selected file");
                        return;
                    }

                    // Both streams and the copy buffer use 64 KiB.
                    input = new BufferedInputStream(rawStream, 64 * 1024);
                    output = new BufferedOutputStream(new FileOutputStream(tempDest), 64 * 1024);
                    byte[] buffer = new byte[64 * 1024];
                    int count;

                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                        totalRead += count;

                    // Notify only every 1MB
                    if (totalRead - lastNotifyBytes >= 1024 * 1024) {
                        // With 64 KiB reads, 1 MiB is every 16 full reads. The posted figure is
                        // the running total, not the bytes since the last post.
                        EpgSourceManager.mainHandler.post(new ProgressRunnable(request, totalRead, 1));
                        lastNotifyBytes = totalRead;
                    }
                    }

                    // The streams are closed before validation so the temp file is complete on
                    // disk. The finally block calls closeQuietly on them again.
                    output.flush();
                    EpgSourceManager.closeQuietly(output);
                    EpgSourceManager.closeQuietly(input);

                    // An invalid file is deleted and the old EPG file is kept.
                    if (!EpgSourceManager.isValidXmltv(tempDest)) {
                        tempDest.delete();
                        EpgSourceManager.postError(request, "Selected file is not a valid XMLTV EPG");
                        return;
                    }

                    // The old file is removed first. If the rename does not succeed, the temp
                    // content is copied to the destination and the temp file deleted.
                    dest.delete();
                    if (!tempDest.renameTo(dest)) {
                        EpgSourceManager.copyFile(tempDest, dest);
                        tempDest.delete();
                    }

                    EpgSourceManager.mainHandler.post(new ImportResultTask(request, src, 0));
                } catch (Exception importError) {
                    Log.e("EpgSourceManager", "EPG import failed: " + importError.getMessage());
                    tempDest.delete();
                    // Falls back to a fixed message when the exception has none.
                    EpgSourceManager.postError(request, importError.getMessage() == null ? "Import failed" : importError.getMessage());
                } finally {
                    EpgSourceManager.closeQuietly(output);
                    EpgSourceManager.closeQuietly(input);
                }
                break;
            case 5:
                // Error display for the source screen: hides the spinner and shows the exception's
                // message in the text view.
                EpgSourceScreen screen = (EpgSourceScreen) target;
                ((ProgressBar) primary).setVisibility(View.GONE);
                ((TextView) value).setText(screen.host.getString(R.string.epg_source_error_loading, new Object[]{((Exception) extra).getMessage()}));
                ((TextView) value).setVisibility(View.VISIBLE);
                break;
            case 6:
                Context context = (Context) primary;
                String apikey = (String) value;
                String langcode = (String) extra;
                SettingsPresenterHolder presenterHolder = (SettingsPresenterHolder) target;
                DashboardPresenter presenter = presenterHolder.presenter;
                try {
                    // Movie loading also writes the category cache for langcode and the movie
                    // counts into preferences before the UI is told.
                    MovieStreamParser larc = MovieStreamParser.getInstance(context);
                    int movies = larc.loadMovies(apikey);
                    CacheWriter.writeCategories(MainDashboardFragment.getPrefsEditor(presenter.dashboard), langcode, AppState.allData.getMovieCategoryGetterSetters(context), larc.getCategoryData());
                    MainDashboardFragment.getPrefsEditor(presenter.dashboard).putString("moviesCount", String.valueOf(movies)).apply();
                    ArrayList latestMovies = larc.getLatestMovies();
                    AppState.allData.setLatestMovieStreamsGetterSetters(latestMovies);
                    MainDashboardFragment.getPrefsEditor(presenter.dashboard).putString("latestMoviesCount", String.valueOf(latestMovies.size())).apply();
                    // Results go to the main looper. Code 3 carries the movie count, while a
                    // failure posts code 19 with no details.
                    Handler handler = new Handler(Looper.getMainLooper());
                    int UPDATE_DATA = 3;
                    int arg1 = movies;
                    ScrollRunnable mr = new ScrollRunnable(arg1, UPDATE_DATA, presenterHolder);
                    handler.post(mr);
                } catch (Exception loadError) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    int arg0 = 19;
                    DispatchRunnable dr = new DispatchRunnable(arg0, presenterHolder);
                    handler.post(dr);
                }
                break;
            case 7:
                MediaSourceEventListener.EventDispatcher eventDispatcher = (MediaSourceEventListener.EventDispatcher) this.target;
                MediaSourceEventListener listener = (MediaSourceEventListener) this.primary;
                MediaSource.MediaPeriodId mediaPeriodId = (MediaSource.MediaPeriodId) this.value;
                MediaLoadData mediaLoadData = (MediaLoadData) this.extra;
                // Forwards an upstream-discarded event to the listener, using the dispatcher's
                // window index.
                listener.onUpstreamDiscarded(eventDispatcher.windowIndex, mediaPeriodId, mediaLoadData);
                break;
            case 8:
                ((ProgressBar) this.target).setIndeterminate(true);
                ((TextView) this.primary).setText(((Activity) this.extra).getString(R.string.update_downloading_size, new Object[]{(String) this.value}));
                break;
            case 9:
                String url = (String) this.value;
                AtomicReference fastestUrl = (AtomicReference) this.primary;
                CountDownLatch cdl = (CountDownLatch) this.extra;

                try {
                    // A non-negative latency means the URL answered. Unreachable URLs and
                    // exceptions leave the latch untouched, so only a reachable URL can release
                    // it.
                    ok = SplashActivity.measureLatency(url) >= 0L;
                    if (ok) {
                        // Only the first reachable URL is stored and releases the latch
                        do {
                            // The swap succeeds only while the reference still holds its initial
                            // value, so only the first successful probe stores its URL and counts
                            // down. Once another probe has stored a URL the loop condition fails
                            // and this probe exits.
                            if (fastestUrl.compareAndSet("", url)) {
                                cdl.countDown();
                                break;
                            }
                        } while (fastestUrl.get() == "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                String tmdbApiKey = (String) this.value;
                String movieTitle = (String) this.extra;
                MovieDetailCallback callback = (MovieDetailCallback) this.primary;
                ImageCacheHolder imghold = (ImageCacheHolder) this.target;
                try {
                    // The title is URL-encoded as UTF-8 so spaces and symbols form a valid query
                    // on the movie database's search endpoint.
                    String searchUrl = "https://api.themoviedb.org/3/search/movie?api_key=" + tmdbApiKey + "&query="
                            + URLEncoder.encode(movieTitle, "UTF-8");
                    int movieId = ImageCacheHolder.searchMovieId(searchUrl);
                    // The credits request is made only for a positive movie id.
                    if (movieId > 0) {
                        String castUrl = "https://api.themoviedb.org/3/movie/" + movieId + "/credits?api_key=" + tmdbApiKey;
                        ArrayList cast = ImageCacheHolder.fetchCast(castUrl);
                        (cast == null ? "null" : Integer.valueOf(cast.size())).toString();
                        // The callback is posted only for a non-empty cast. No result and errors
                        // post nothing, so the callback is never called in those cases.
                        if (cast != null && !cast.isEmpty()) {
                            imghold.handler.post(new CastResultTask(callback, cast, 0));
                        }
                    }
                } catch (Exception e) {
                    Log.e("CastRow", "fetchMovieCast error: " + e.getMessage());
                }
                break;
            default: {
                WireGuardActivity wgActivity = (WireGuardActivity) this.target;

                // A finishing or destroyed activity skips all work, including the toast.
                if (!wgActivity.isFinishing() && !wgActivity.isDestroyed()) {
                    boolean idExists = false;
                    // Duplicates are detected by exact, case-sensitive profile name.
                    for (Object profile : wgActivity.profiles) {
                        if (((String) value).equals(((WgProfile) profile).getProfileName())) {
                            idExists = true;
                            break;
                        }
                    }

                    if (!idExists) {
                        // Creation time in epoch milliseconds.
                        long parseLong2 = Long.parseLong(System.currentTimeMillis() + "");
                        // value becomes the profile name. extra and primary fill its other text
                        // fields, alongside the fixed "local" tag and an unset flag.
                        WgProfile wgProfile = new WgProfile(0, (String) value, (String) extra, "local", "", "", (String) primary, false, parseLong2);
                        wgActivity.profileDao.insert(wgProfile);
                        // The list is reloaded so the new profile appears.
                        wgActivity.loadProfiles();
                    }

                    // The progress view is hidden and the toast shown whether or not a profile was
                    // inserted.
                    wgActivity.progressView.setVisibility(View.GONE);
                    Toast.makeText(wgActivity, wgActivity.getString(R.string.wg_downloaded), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
