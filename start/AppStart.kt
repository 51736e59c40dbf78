import android.app.Activity
import android.os.Looper
import appserver.AppServer
import com.garnotro.videochat.activity.SplashActivity
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start: runs the app's server stand-in and launches the app in its host, Robolectric
 * (NameApplication, then SplashActivity), past the 5 s splash, printing each screen it reaches.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val server = AppServer().start()
        try {
            var screen: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            println("Screen: " + screen.javaClass.simpleName)
            for (tick in 1..100) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                val next = shadowOf(screen).nextStartedActivity ?: continue
                screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
                println("Screen: " + screen.javaClass.simpleName)
            }
        } finally {
            server.stop()
        }
    }
}
