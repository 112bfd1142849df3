package com.ixsalin.clinisys.activity;

import androidx.appcompat.app.AppCompatActivity;

public class PositionClientActivity extends AppCompatActivity {
}
