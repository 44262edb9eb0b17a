package com.jaltanex.sherlynchopra.utils;

import androidx.core.content.FileProvider;

/**
 * Inherits all behavior from the AndroidX FileProvider without changes.
 */
public class GenericFileProvider extends FileProvider {
}
