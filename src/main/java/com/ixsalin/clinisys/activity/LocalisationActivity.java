package com.ixsalin.clinisys.activity;

import androidx.appcompat.app.AppCompatActivity;

public class LocalisationActivity extends AppCompatActivity {
}
