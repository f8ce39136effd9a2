/*
 * Checks the start screen: that the manifest launch intent targets it, that it shows three labeled
 * buttons, and where each button leads. When both broker and port are stored, the buttons open the
 * lighting, heating and settings screens with no toast. When either value is empty, a control
 * button opens the settings screen instead and shows a toast each time.
 */
package com.example.mqtt4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PantallaInicialTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The broker and port are stored before the activity is built so it reads them. The intent is
     * resolved from the package's launcher entry, so this also checks that PantallaInicial is the
     * launch activity.
     */
    private PantallaInicial abrir(String broker, String puerto) {
        app.getSharedPreferences("preferencias", Context.MODE_PRIVATE).edit()
                .putString("broker", broker).putString("port", puerto).commit();
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PantallaInicial.class.getName(), lanzador.getComponent().getClassName());
        return Robolectric.buildActivity(PantallaInicial.class, lanzador).setup().get();
    }

    private String pulsar(PantallaInicial pantalla, int boton) {
        pantalla.findViewById(boton).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so consecutive
        // presses on the same screen each read their own start.
        return shadowOf(pantalla).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void elLanzadorMuestraLasTresOpciones() {
        // Empty settings are enough here, because the buttons are checked for visibility and text
        // only.
        PantallaInicial pantalla = abrir("", "");
        String[] textos = {"Iluminación", "Calefacción", "Configurar"};
        int[] botones = {R.id.btnIluminacion, R.id.btnCalefaccion, R.id.btnConfigurar};
        for (int i = 0; i < botones.length; i++) {
            Button boton = pantalla.findViewById(botones[i]);
            assertEquals(View.VISIBLE, boton.getVisibility());
            assertEquals(textos[i], boton.getText().toString());
        }
    }

    @Test
    public void conBrokerYPuertoAbreLasPantallasDeControl() {
        PantallaInicial pantalla = abrir("127.0.0.1", "1883");
        assertEquals(Iluminacion.class.getName(), pulsar(pantalla, R.id.btnIluminacion));
        assertEquals(Calefaccion.class.getName(), pulsar(pantalla, R.id.btnCalefaccion));
        assertEquals(DatosConexion.class.getName(), pulsar(pantalla, R.id.btnConfigurar));
        // With both values present, none of the three presses may raise a toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void sinBrokerOPuertoPideLaConfiguracion() {
        // An empty broker alone, or an empty port alone, sends the control button to
        // DatosConexion. The count of 2 means one toast for each blocked press.
        assertEquals(DatosConexion.class.getName(), pulsar(abrir("", "1883"), R.id.btnIluminacion));
        assertEquals("Configure los datos de la conexión", ShadowToast.getTextOfLatestToast());
        assertEquals(DatosConexion.class.getName(), pulsar(abrir("127.0.0.1", ""), R.id.btnCalefaccion));
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
