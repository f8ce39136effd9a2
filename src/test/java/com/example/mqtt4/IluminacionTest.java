/*
 * Robolectric tests for the lighting screen against Placa's per-test broker. The test toggles two
 * light switches, moves the red bar and presses the magenta preset. It expects each change as
 * topic=payload under iot2023/aplicacion, in order. It also checks that state from the board,
 * retained under casa/local or live under casa/placa, ends up in the bar and switch positions. The
 * last test reuses the shared check for an unreachable broker.
 */
package com.example.mqtt4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import android.widget.Switch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IluminacionTest {
    @Rule
    public final Placa placa = new Placa();

    private ActivityController<Iluminacion> abrir() throws InterruptedException {
        ActivityController<Iluminacion> controlador = Robolectric.buildActivity(Iluminacion.class).setup();
        Placa.esperar(() -> controlador.get().clienteMQTT.conectado());
        return controlador;
    }

    @Test
    public void publicaLasOrdenesYAlSalirDesconecta() throws Exception {
        ActivityController<Iluminacion> controlador = abrir();
        Iluminacion pantalla = controlador.get();
        Switch luz1 = pantalla.findViewById(R.id.swLuz1);
        Switch luz2 = pantalla.findViewById(R.id.swLuz2);
        // Each switch change is expected to publish exactly one message, with 1 for on and 0 for
        // off. An extra message would shift every later siguiente by one.
        luz1.setChecked(true);
        assertEquals("iot2023/aplicacion/iluminacion1=1", placa.siguiente());
        luz1.setChecked(false);
        assertEquals("iot2023/aplicacion/iluminacion1=0", placa.siguiente());
        luz2.setChecked(true);
        assertEquals("iot2023/aplicacion/iluminacion2=1", placa.siguiente());
        luz2.setChecked(false);
        assertEquals("iot2023/aplicacion/iluminacion2=0", placa.siguiente());

        SeekBar rojo = pantalla.findViewById(R.id.barRGBrojo);
        rojo.setProgress(120);
        // setProgress does not end a touch, so the stop-tracking callback is called directly, and
        // only then is rojoRGB=120 expected.
        shadowOf(rojo).getOnSeekBarChangeListener().onStopTrackingTouch(rojo);
        assertEquals("iot2023/aplicacion/rojoRGB=120", placa.siguiente());

        // One click on the preset is expected to publish three messages, red then green then blue,
        // with values 255, 0 and 255.
        pantalla.findViewById(R.id.btMagenta).performClick();
        assertEquals("iot2023/aplicacion/rojoRGB=255", placa.siguiente());
        assertEquals("iot2023/aplicacion/verdeRGB=0", placa.siguiente());
        assertEquals("iot2023/aplicacion/azulRGB=255", placa.siguiente());

        // destroy drives the activity through onDestroy, and the client must then report
        // disconnected.
        controlador.destroy();
        Placa.esperar(() -> !pantalla.clienteMQTT.conectado());
    }

    @Test
    public void muestraElEstadoQueEnviaLaPlaca() throws Exception {
        // The message is published before the screen exists, and with retain. The broker hands it
        // to the screen's subscription when it subscribes, so the red bar still reaches 77 under
        // the casa/local prefix.
        placa.publicar("casa/local/rojoRGB", "77", true);
        Iluminacion pantalla = abrir().get();
        SeekBar rojo = pantalla.findViewById(R.id.barRGBrojo);
        Placa.esperar(() -> rojo.getProgress() == 77);

        Switch luz2 = pantalla.findViewById(R.id.swLuz2);
        // These values are sent live under casa/placa after connecting. The test runs the looper
        // until the switch and the green bar reflect them.
        placa.publicar("casa/placa/iluminacion2", "1", false);
        Placa.esperar(luz2::isChecked);

        SeekBar verde = pantalla.findViewById(R.id.barRGBverde);
        placa.publicar("casa/placa/verdeRGB", "200", false);
        Placa.esperar(() -> verde.getProgress() == 200);
    }

    @Test
    public void sinBrokerAvisaYVuelveAlInicio() {
        Placa.sinBrokerAvisaYVuelveAlInicio(Iluminacion.class);
    }
}
