/*
 * Subclasses the support FileProvider without adding or changing any behaviour.
 */
package com.mivorio.dev852650.app974792;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
