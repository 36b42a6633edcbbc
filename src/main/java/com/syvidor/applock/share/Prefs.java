package com.syvidor.applock.share;

import clean.PrefsStore;

/**
 * Another name for PrefsStore's preferences.
 */
public class Prefs extends PrefsStore {
}
