// Stand-in for the game engine framework's base activity: the engine is not rebuilt here.
package sonar.systems.framework;

import android.app.Activity;

public class SonarFrameworkActivity extends Activity {
}
