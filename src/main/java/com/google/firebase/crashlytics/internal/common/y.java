/*
 * Declares the contract for an entry that z writes to disk: z uses a() as the output file name and
 * t() as the contents.
 */
package com.google.firebase.crashlytics.internal.common;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.io.InputStream;

interface y {
  String a();

  InputStream t();

  CrashlyticsReport.FilesPayload.File b();
}
