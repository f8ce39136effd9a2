/*
 * Robolectric tests for the heating screen, run against the mosquitto broker that the Placa rule
 * starts for each test. In the outgoing direction, the test flips the thermostat switch and moves
 * the comfort bar. It then takes the app's messages from Placa's queue one at a time, as
 * topic=payload under iot2023/aplicacion. In the incoming direction, Placa publishes under
 * casa/placa, and the test runs the main looper until the views show each value. The last test
 * reuses the shared check for an unreachable broker.
 */
package com.example.mqtt4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CalefaccionTest {
    @Rule
    public final Placa placa = new Placa();

    /**
     * The screen's client connects asynchronously, so each test waits for it to report connected
     * before driving any view. esperar fails its assertion after about 5 s, which is 250 rounds of
     * 20 ms.
     */
    private ActivityController<Calefaccion> abrir() throws InterruptedException {
        ActivityController<Calefaccion> controlador = Robolectric.buildActivity(Calefaccion.class).setup();
        Placa.esperar(() -> controlador.get().clienteMQTT.conectado());
        return controlador;
    }

    /**
     * getText returns a CharSequence, so toString is needed for the equals checks below.
     */
    private static String texto(Calefaccion pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    @Test
    public void publicaLasOrdenesYAlSalirDesconecta() throws Exception {
        ActivityController<Calefaccion> controlador = abrir();
        Calefaccion pantalla = controlador.get();
        Switch termostato = pantalla.findViewById(R.id.swTermostato);
        SeekBar confort = pantalla.findViewById(R.id.barTconf);

        // siguiente waits up to 5 s and returns null on timeout, so a message the app never sends
        // fails as a mismatch against null. The queue is FIFO, so the assertions must follow the
        // order of publishing.
        termostato.setChecked(true);
        assertEquals("iot2023/aplicacion/termostato=1", placa.siguiente());
        assertEquals(View.VISIBLE, confort.getVisibility());
        assertEquals(View.VISIBLE, pantalla.findViewById(R.id.txTconf).getVisibility());

        // setProgress alone does not call onStopTrackingTouch, so the test calls the registered
        // listener itself, as lifting a finger would. Only then is tempAjuste=22 expected, with
        // the label showing 22ºC.
        confort.setProgress(22);
        shadowOf(confort).getOnSeekBarChangeListener().onStopTrackingTouch(confort);
        assertEquals("iot2023/aplicacion/tempAjuste=22", placa.siguiente());
        assertEquals("22ºC", texto(pantalla, R.id.txTconf));

        termostato.setChecked(false);
        assertEquals("iot2023/aplicacion/termostato=0", placa.siguiente());
        assertEquals(View.INVISIBLE, confort.getVisibility());
        assertEquals(View.INVISIBLE, pantalla.findViewById(R.id.txTconf).getVisibility());

        // destroy drives the activity through onDestroy, and the client is then expected to report
        // disconnected within the usual 5 s.
        controlador.destroy();
        Placa.esperar(() -> !pantalla.clienteMQTT.conectado());
    }

    @Test
    public void muestraElEstadoQueEnviaLaPlaca() throws Exception {
        Calefaccion pantalla = abrir().get();
        ProgressBar ambiente = pantalla.findViewById(R.id.barTamb);
        ImageView radiador = pantalla.findViewById(R.id.imagenRadiador);

        // The value is sent without retain after the screen has connected, so it reaches the
        // screen as a live message. The label keeps the text 21.5, while the bar takes only the
        // whole part, 21.
        placa.publicar("casa/placa/temperatura", "21.5", false);
        Placa.esperar(() -> texto(pantalla, R.id.txTamb).equals("21.5ºC"));
        assertEquals(21, ambiente.getProgress());

        placa.publicar("casa/placa/presion", "1013", false);
        Placa.esperar(() -> texto(pantalla, R.id.txPresion).equals("1013mb"));

        placa.publicar("casa/placa/estadoCaldera", "1", false);
        Placa.esperar(() -> texto(pantalla, R.id.txEstadoCaldera).equals("Calefacción encendida"));
        // getCreatedFromResId tells which drawable resource the radiator image was last loaded
        // from. It switches between radiador_on and radiador_off with the caldera state.
        assertEquals(R.drawable.radiador_on, shadowOf(radiador.getDrawable()).getCreatedFromResId());
        placa.publicar("casa/placa/estadoCaldera", "0", false);
        Placa.esperar(() -> texto(pantalla, R.id.txEstadoCaldera).equals("Calefacción apagada"));
        assertEquals(R.drawable.radiador_off, shadowOf(radiador.getDrawable()).getCreatedFromResId());

        SeekBar confort = pantalla.findViewById(R.id.barTconf);
        placa.publicar("casa/placa/tempAjuste", "25", false);
        Placa.esperar(() -> confort.getProgress() == 25);

        Switch termostato = pantalla.findViewById(R.id.swTermostato);
        // A thermostat=1 from the board should check the switch and show the comfort bar and the
        // radiator, as the user's own toggle does.
        placa.publicar("casa/placa/termostato", "1", false);
        Placa.esperar(termostato::isChecked);
        assertEquals(View.VISIBLE, confort.getVisibility());
        assertEquals(View.VISIBLE, radiador.getVisibility());
    }

    @Test
    public void sinBrokerAvisaYVuelveAlInicio() {
        Placa.sinBrokerAvisaYVuelveAlInicio(Calefaccion.class);
    }
}
