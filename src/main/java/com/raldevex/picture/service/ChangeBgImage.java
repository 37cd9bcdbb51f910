/*
 * An Activity subclass that declares no members and inherits all its behaviour.
 */
package com.raldevex.picture.service;

import android.app.Activity;

public class ChangeBgImage extends Activity{

	

	

}
