// Stand-in for the vendor SDK (Ralnevan platform): the base class of the game's main activity.
package com.ralnevan.android.notification;

import android.app.Activity;

public abstract class AbstractRalnevanActivity extends Activity {
}
