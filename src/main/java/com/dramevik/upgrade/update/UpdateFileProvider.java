package com.dramevik.upgrade.update;

import androidx.core.content.FileProvider;

/**
 * The provider of the downloaded APK (authority <package>.updatefileprovider), apart from the
 * app's own FileProvider.
 */
public class UpdateFileProvider extends FileProvider {
}
