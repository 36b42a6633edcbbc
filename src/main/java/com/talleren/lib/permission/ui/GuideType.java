/*
 * GuideView checks this value on each frame to decide whether the permission row slides in before
 * the press.
 */
package com.talleren.lib.permission.ui;

/**
 * How the guide animation shows the steps: a click on the switch, or turning the page to the
 * permission first and then the click.
 */
public enum GuideType {
    CLICK,
    TURN_PAGE_CLICK_PERMISSION
}
