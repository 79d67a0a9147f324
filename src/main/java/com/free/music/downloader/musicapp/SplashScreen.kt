/*
 * Splash screen that plays an animated GIF through Fresco, then hands off to MusicMainActivity
 * after three seconds. It finishes itself so Back does not return to it.
 */
package com.free.music.downloader.musicapp

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.free.music.downloader.musicapp.Activity.MusicMainActivity

class SplashScreen : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        setContentView(R.layout.activity_splash_screen)
        
        val simpleDraweeView = findViewById<SimpleDraweeView>(R.id.loadGif)
        // The URI embeds the drawable's integer resource id, not its name, and Fresco resolves it
        // as a local resource.
        val imageUri = "android.resource://$packageName/drawable/${R.drawable.loadin}"  // GIF resource
        
        val controller: DraweeController = Fresco.newDraweeControllerBuilder()
            .setUri(imageUri)  // Set the image URI (GIF) to the SimpleDraweeView
            .setAutoPlayAnimations(true)  // Enable auto-play for GIFs
            .build()
        simpleDraweeView.controller = controller  // Set the controller to the SimpleDraweeView
        
        // The delay is 3000 ms on the main looper. finish() follows startActivity so the splash
        // leaves the back stack once the main screen opens.
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(baseContext, MusicMainActivity::class.java))
            finish()
        }, 3000)



    }
}
