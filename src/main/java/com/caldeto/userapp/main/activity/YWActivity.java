package com.caldeto.userapp.main.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the full-screen circle screens, which lay out their own title bar under a translucent
 * status bar (BaseActivity would paint the status bar white).
 */
public class YWActivity extends AppCompatActivity {
}
