// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (the old API).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final boolean developerMode;

    private FirebaseRemoteConfigSettings(boolean developerMode) {
        this.developerMode = developerMode;
    }

    public boolean isDeveloperModeEnabled() {
        return developerMode;
    }

    public static class Builder {
        private boolean developerMode;

        public Builder setDeveloperModeEnabled(boolean enabled) {
            developerMode = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(developerMode);
        }
    }
}
