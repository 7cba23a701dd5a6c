/*
 * A process-wide singleton holding one flag, off by default; callers read it through getInstance
 * and isEnabled.
 */
package unnamed;

/**
 * Whether the player offers an online subtitle search entry. Off: no subtitle search service is
 * configured in this app.
 */
public final class SubtitleSearchConfig {
    public static final SubtitleSearchConfig instance = new SubtitleSearchConfig();

    /**
     * Public and mutable, so any code can switch it on for every reader of the singleton.
     */
    public boolean enabled = false;

    public static SubtitleSearchConfig getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
