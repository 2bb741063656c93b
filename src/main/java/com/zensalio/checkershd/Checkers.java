/*
 * Application subclass that adds no fields or methods of its own.
 */
package com.zensalio.checkershd;

import android.app.Application;

public class Checkers extends Application { }
