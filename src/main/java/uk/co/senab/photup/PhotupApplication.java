/*
 * Adds no members; all behavior comes from LocationApplication.
 */
package uk.co.senab.photup;

import com.melnenix.activity.LocationApplication;

public class PhotupApplication extends LocationApplication {
}
