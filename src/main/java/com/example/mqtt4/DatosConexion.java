/*
 * Edits the MQTT connection settings: onCreate fills six text fields from the preferencias store,
 * and volver copies the typed text back under the same keys and closes the screen. Iluminacion,
 * Calefaccion and PantallaInicial read these same keys, so a key renamed here must be renamed in
 * all of them.
 */
package com.example.mqtt4;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class DatosConexion extends AppCompatActivity {
    String strBroker,strUser,strPass,strPort;
    String strPrefijoLocal,strPrefijoRemoto;
    private TextView brokerURL,brokerPort,userName,password,prefijoLocal,prefijoRemoto;
    SharedPreferences sharedPref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos_conexion);

        brokerURL = findViewById(R.id.editBroker);//esta linea hace que el textview brokerURL sea el editBroker del xml
        brokerPort = findViewById(R.id.editPort);
        userName = findViewById(R.id.editUser);
        password = findViewById(R.id.editPass);
        prefijoLocal = findViewById(R.id.editPrefijoLocal);
        prefijoRemoto = findViewById(R.id.editPrefijoRemoto);

        // Missing keys come back as empty strings, so on the first visit every field is blank.
        sharedPref = getSharedPreferences("preferencias",Context.MODE_PRIVATE);//lecturas y guardado en la memoria con SharedPreferences
        brokerURL.setText(sharedPref.getString("broker",""));//se recupera la informacion guardada
        brokerPort.setText(sharedPref.getString("port",""));
        userName.setText(sharedPref.getString("userName",""));
        password.setText(sharedPref.getString("password",""));
        prefijoLocal.setText(sharedPref.getString("prefijoLocal",""));
        prefijoRemoto.setText(sharedPref.getString("prefijoRemoto",""));
    }

    public void volver(View v){
        // Values are saved exactly as typed, with no trimming or checks; the port stays text here
        // and is only parsed to an int when a control screen opens.
        strBroker = brokerURL.getText().toString();//se lee lo tecleado para guardarlo

        strPort = brokerPort.getText().toString();
        strUser = userName.getText().toString();
        strPass = password.getText().toString();
        strPrefijoLocal = prefijoLocal.getText().toString();
        strPrefijoRemoto = prefijoRemoto.getText().toString();

        SharedPreferences.Editor editor = sharedPref.edit();//para editar las preferencias
        editor.putString("broker",strBroker);
        editor.putString("port",strPort);
        editor.putString("userName",strUser);
        editor.putString("password",strPass);
        editor.putString("prefijoLocal",strPrefijoLocal);
        editor.putString("prefijoRemoto",strPrefijoRemoto);
        // commit writes synchronously before finish closes the screen, so a screen opened right
        // after reads the new values.
        editor.commit();//nos almacena las variables del texto en memoria
        finish();
    }


}
