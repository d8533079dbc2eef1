package com.elvoria.common.constants;

/**
 * Load state of one waterfall entry.
 */
public enum ADStatus {
    FREE, LOADING, ERROR
}
