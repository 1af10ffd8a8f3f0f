/*
 * Assigns the bgm1 raw resource to the inherited idBgm once BaseActivity's onCreate has run.
 */
package jp.caldelix.touchcouple;

import android.os.Bundle;

public class BaseSound1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        idBgm = R.raw.bgm1;
    }

}
