/*
 * Read-only settings built through Builder. Each setter stores one value and returns the builder
 * for chaining, and build copies the values into public final fields. Unset values keep the
 * builder's defaults: logging off, one download at a time, no custom downloader and a 2000 ms
 * progress interval.
 */
package com.valvanor.player.fetch.fetch2;

import android.content.Context;

/**
 * Settings of a Fetch instance: logging, concurrent download limit, the HTTP downloader and how
 * often progress is reported.
 */
public final class FetchConfiguration {
    public final Context appContext;
    public final String namespace;
    public final boolean loggingEnabled;
    public final int concurrentLimit;
    public final Downloader httpDownloader;
    public final long progressReportingIntervalMillis;

    private FetchConfiguration(Builder builder) {
        appContext = builder.context;
        namespace = builder.namespace;
        loggingEnabled = builder.loggingEnabled;
        concurrentLimit = builder.concurrentLimit;
        httpDownloader = builder.httpDownloader;
        progressReportingIntervalMillis = builder.progressReportingIntervalMillis;
    }

    public static final class Builder {
        private final Context context;
        /**
         * namespace has no setter, so every configuration carries the same namespace and, as
         * Fetch.Impl describes, every instance shares one download list.
         */
        private final String namespace = "LibGlobalFetchLib";
        private boolean loggingEnabled = false;
        private int concurrentLimit = 1;
        private Downloader httpDownloader = null;
        private long progressReportingIntervalMillis = 2000L;

        public Builder(Context context) {
            // The application context is kept when available, so a configuration does not hold on
            // to an Activity passed in.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder enableLogging(boolean enabled) {
            this.loggingEnabled = enabled;
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            // The limit is stored unchecked; zero or negative values are not rejected here.
            this.concurrentLimit = limit;
            return this;
        }

        public Builder setHttpDownloader(Downloader downloader) {
            this.httpDownloader = downloader;
            return this;
        }

        public Builder setProgressReportingInterval(long millis) {
            this.progressReportingIntervalMillis = millis;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
