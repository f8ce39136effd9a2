/*
 * Start menu that opens the lighting or heating screen only when a broker address and port have
 * been saved, and otherwise sends the user to DatosConexion with a toast asking for the connection
 * data. Both launch methods repeat the same check; abrirConfiguracion opens the settings without
 * any check.
 */
package com.example.mqtt4;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class PantallaInicial extends AppCompatActivity {//para la eleccion del menu de iluminacion y calefaccion
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla_inicial);

    }

    public void lanzarPantallaIluminacion(View v){
        SharedPreferences sharedPref = getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        String brokerURL = sharedPref.getString("broker","");//esto es para comprobar que haya algun dato
        String brokerPort = sharedPref.getString("port","");

        Intent siguienteActivity;
        // Only emptiness is tested: with a broker saved but the port blank, DatosConexion opens
        // instead of Iluminacion.
        if(!brokerURL.isEmpty()&&!brokerPort.isEmpty()){
            siguienteActivity = new Intent(this,Iluminacion.class);
        }else{
            siguienteActivity = new Intent(this,DatosConexion.class);
            Toast.makeText(this, "Configure los datos de la conexión", Toast.LENGTH_SHORT).show();//si falta algun dato se abre la configuracion
        }

        startActivity(siguienteActivity);

    }

    public void lanzarPantallaCalefaccion(View v){
        SharedPreferences sharedPref = getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        String brokerURL = sharedPref.getString("broker","");
        String brokerPort = sharedPref.getString("port","");

        Intent siguienteActivity;
        // Same rule as the lighting launcher, leading to Calefaccion when both values are present.
        if(!brokerURL.isEmpty()&&!brokerPort.isEmpty()){
            siguienteActivity = new Intent(this,Calefaccion.class);
        }else{
            siguienteActivity = new Intent(this,DatosConexion.class);
            Toast.makeText(this, "Configure los datos de la conexión", Toast.LENGTH_SHORT).show();
        }

        startActivity(siguienteActivity);
    }

    /**
     * Settings can be opened at any time, whatever is stored.
     */
    public void abrirConfiguracion(View v){
        Intent config = new Intent(this,DatosConexion.class);
        startActivity(config);
    }
}
