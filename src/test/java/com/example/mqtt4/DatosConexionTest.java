/*
 * Checks the settings screen round trip on the "preferencias" file. Six keys are seeded with
 * "antes"+i, and each field must show its stored value. Each field is then retyped as "nuevo"+i,
 * and pressing Volver must save all six and finish the activity.
 */
package com.example.mqtt4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatosConexionTest {
    @Test
    public void muestraLosDatosGuardadosYVolverGuardaLoTecleado() {
        SharedPreferences preferencias = RuntimeEnvironment.getApplication()
                .getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        // The two arrays are index-aligned: claves[i] is the key shown in and saved from field
        // campos[i].
        String[] claves = {"broker", "port", "userName", "password", "prefijoLocal", "prefijoRemoto"};
        int[] campos = {R.id.editBroker, R.id.editPort, R.id.editUser, R.id.editPass,
                R.id.editPrefijoLocal, R.id.editPrefijoRemoto};
        for (int i = 0; i < claves.length; i++) {
            // commit writes synchronously, so the values exist before setup creates the screen and
            // it reads them.
            preferencias.edit().putString(claves[i], "antes" + i).commit();
        }

        DatosConexion pantalla = Robolectric.buildActivity(DatosConexion.class).setup().get();
        for (int i = 0; i < campos.length; i++) {
            TextView campo = pantalla.findViewById(campos[i]);
            assertEquals("antes" + i, campo.getText().toString());
            campo.setText("nuevo" + i);
        }
        pantalla.findViewById(R.id.btnVolver).performClick();

        for (int i = 0; i < claves.length; i++) {
            assertEquals("nuevo" + i, preferencias.getString(claves[i], null));
        }
        // isFinishing only turns true after finish() has been called, so this confirms that Volver
        // also closes the screen.
        assertTrue(pantalla.isFinishing());
    }
}
