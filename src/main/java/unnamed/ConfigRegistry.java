package unnamed;

/**
 * Where the dashboard's carousels reach the settings: the same accessor as SettingsPrefs.provider.
 */
public final class ConfigRegistry {
    public static final ConfigProvider provider = SettingsPrefs.provider;
}
