// Stand-in for com.google.firebase.crashlytics.internal.model.CrashlyticsReport of Firebase
// Crashlytics (not served by any registry here): only the type the copied internal y names.
package com.google.firebase.crashlytics.internal.model;

public abstract class CrashlyticsReport {

    public abstract static class FilesPayload {

        /** One file of a report's payload. */
        public abstract static class File {
        }
    }
}
