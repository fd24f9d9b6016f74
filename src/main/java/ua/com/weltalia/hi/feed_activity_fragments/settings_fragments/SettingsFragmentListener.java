/*
 * Declares the two calls a settings screen uses to have profile data fetched from, or sent to, the
 * server.
 */
package ua.com.weltalia.hi.feed_activity_fragments.settings_fragments;

import ua.com.weltalia.hi.network.json_protocol.settings.SettingsParams;

public interface SettingsFragmentListener {
    void requestProfileDataFromServer();
    void sendProfileDataToServer(SettingsParams settingsParams);
}
