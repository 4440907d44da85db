/*
 * Android activity that hosts the Flutter app with default embedding behavior.
 */
package com.example.flutter_plus

import io.flutter.embedding.android.FlutterActivity

/**
 * No overrides, so FlutterActivity's defaults apply unchanged.
 */
class MainActivity: FlutterActivity()
