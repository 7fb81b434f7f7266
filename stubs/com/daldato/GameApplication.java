/* Stand-in for the channel SDK's application class (sign-in and billing are not rebuilt); the game's
   application extends it and it adds nothing to Android's. */
package com.daldato;

import android.app.Application;

public class GameApplication extends Application {
}
