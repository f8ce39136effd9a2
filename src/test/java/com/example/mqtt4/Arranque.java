package com.example.mqtt4;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Robolectric stands in for Android and launches PantallaInicial, and what its window
 * shows is written to target/pantalla_inicial.png. Run with: mvn -q test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {
    @Test
    public void arrancar() throws Exception {
        // setup() runs create, start and resume, so the window is laid out and the decor view has
        // a real size before drawing.
        PantallaInicial pantalla = Robolectric.buildActivity(PantallaInicial.class).setup().get();
        View ventana = pantalla.getWindow().getDecorView();
        // The bitmap takes the decor view's measured size; createBitmap throws if either side is
        // zero.
        Bitmap imagen = Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
        ventana.draw(new Canvas(imagen));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream salida = new FileOutputStream("target/pantalla_inicial.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
    }
}
