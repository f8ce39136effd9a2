/*
 * Controls two on/off lights and an RGB colour through MQTT: each switch, slider release or colour
 * button publishes a value on an iot2023/aplicacion topic, and mensajeRecibido moves the same
 * widgets to match values that arrive. onCreate wires the listeners, then reads the broker
 * settings saved by DatosConexion, connects, subscribes under both stored prefixes and starts a
 * three-second timer that ends in comprobarEstado. onDestroy stops that timer and disconnects.
 */
package com.example.mqtt4;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hivemq.client.mqtt.mqtt5.message.publish.Mqtt5Publish;

public class Iluminacion extends AppCompatActivity {
    Switch swLuz1,swLuz2;
    SeekBar barRGBazul,barRGBrojo,barRGBverde;
    Button btAzul,btNegro,btRojo,btVerde;
    /**
     * Last received light states; only mensajeRecibido sets them, the switch listeners do not.
     */
    boolean iluminacion1,iluminacion2;
    /**
     * Hold the latest slider progress or received value per channel; the colour buttons publish 0
     * or 255 without changing them.
     */
    int valorPWMrojo,valorPWMverde,valorPWMazul;//los valores RGB
    conexionMQTT clienteMQTT;
    CountDownTimer timerConexion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iluminacion);

        swLuz1 = findViewById(R.id.swLuz1);
        swLuz2 = findViewById(R.id.swLuz2);
        barRGBrojo = findViewById(R.id.barRGBrojo);
        barRGBverde = findViewById(R.id.barRGBverde);
        barRGBazul = findViewById(R.id.barRGBazul);
        btNegro = findViewById(R.id.btNegro);
        btRojo = findViewById(R.id.btRojo);
        btVerde = findViewById(R.id.btVerde);
        btAzul = findViewById(R.id.btAzul);

        // Runs whenever the checked state changes, whether from a tap or from setChecked in
        // mensajeRecibido with a different value.
        swLuz1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {//encendido o apagado se publica en el clienteMQTT
                if (isChecked) {//si esta marcado se publica 1
                    System.out.println("Iluminacion 1 activada");
                    clienteMQTT.publicar("iot2023/aplicacion/iluminacion1","1",true);
                } else {//si no esta marcado se publica 0
                    System.out.println("Iluminacion 1 desactivada");
                    clienteMQTT.publicar("iot2023/aplicacion/iluminacion1","0",true);
                }
            }
        });

        swLuz2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    System.out.println("Iluminacion 2 activada");
                    clienteMQTT.publicar("iot2023/aplicacion/iluminacion2","1",true);
                } else {
                    System.out.println("Iluminacion 2 desactivada");
                    clienteMQTT.publicar("iot2023/aplicacion/iluminacion2","0",true);
                }
            }
        });

        // onProgressChanged only records the value, so dragging from 0 to 200 sends nothing until
        // release, when a single 200 is published. setProgress from mensajeRecibido also runs
        // onProgressChanged but never onStopTrackingTouch, so received values are not sent back.
        barRGBrojo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progreso, boolean fromUser) {
                valorPWMrojo=progreso;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                clienteMQTT.publicar("iot2023/aplicacion/rojoRGB",String.valueOf(valorPWMrojo),true);
            }
        });

        barRGBverde.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progreso, boolean fromUser) {
                valorPWMverde=progreso;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                clienteMQTT.publicar("iot2023/aplicacion/verdeRGB",String.valueOf(valorPWMverde),true);
            }
        });

        barRGBazul.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progreso, boolean fromUser) {
                valorPWMazul=progreso;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                clienteMQTT.publicar("iot2023/aplicacion/azulRGB",String.valueOf(valorPWMazul),true);
            }
        });

        //creacion de cliente MQTT
        SharedPreferences sharedPref = getSharedPreferences("preferencias",Context.MODE_PRIVATE);
        String brokerURL = sharedPref.getString("broker","");
        // The port is stored as text and must parse as an int, or parseInt throws
        // NumberFormatException, for example on an empty string; PantallaInicial only opens this
        // screen when broker and port are non-empty.
        int brokerPort = Integer.parseInt(sharedPref.getString("port",""));
        String userName = sharedPref.getString("userName","");
        String password = sharedPref.getString("password","");
        String prefijoLocal = sharedPref.getString("prefijoLocal","");
        String prefijoRemoto = sharedPref.getString("prefijoRemoto","");

        // The client lives only as long as this activity: created here and disconnected in
        // onDestroy, so each visit to the screen opens its own connection.
        clienteMQTT = new conexionMQTT(brokerURL,brokerPort,userName,password);
        clienteMQTT.conectar();
        clienteMQTT.suscripciones(prefijoRemoto,this);
        clienteMQTT.suscripciones(prefijoLocal,this);

        // onFinish fires once, 3000 ms after start; the 1000 ms ticks do nothing, so only the
        // final check matters.
        timerConexion = new CountDownTimer(3000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                comprobarEstado();
            }
        };
        timerConexion.start();
    }

    /**
     * Topic and payload are read and logged on the calling thread, while every widget update is
     * posted to the UI thread. The ifs are independent substring tests, so a topic containing
     * several keys updates each matching widget.
     */
    public void mensajeRecibido(Mqtt5Publish publish){
        String topic = publish.getTopic().toString();
        String payload = new String(publish.getPayloadAsBytes());

        System.out.println("topic: "+topic+" payload: "+payload);

        runOnUiThread(new Runnable() {//las vistas se actualizan en el hilo de la interfaz grafica
            @Override
            public void run() {
                if (publish.getTopic().toString().contains("iluminacion1")) {
                    // Any payload containing the character 1 counts as on: 1 and 10 give true, 0
                    // gives false. setChecked then fires the swLuz1 listener when the state
                    // changes, which publishes the value again.
                    iluminacion1 = payload.contains("1");
                    swLuz1.setChecked(iluminacion1);

                }

                if (publish.getTopic().toString().contains("iluminacion2")) {
                    iluminacion2 = payload.contains("1");
                    swLuz2.setChecked(iluminacion2);
                }

                // The payload must be a plain integer such as 128, otherwise parseInt throws
                // inside this runnable; setProgress keeps the value within the bar's range.
                if (publish.getTopic().toString().contains("rojoRGB")) {
                    //parseInt convierte una cadena con digitos numericos a un entero
                    valorPWMrojo = Integer.parseInt(payload);
                    barRGBrojo.setProgress(valorPWMrojo);
                }

                if (publish.getTopic().toString().contains("verdeRGB")) {
                    valorPWMverde = Integer.parseInt(payload);
                    barRGBverde.setProgress(valorPWMverde);

                }

                if (publish.getTopic().toString().contains("azulRGB")) {
                    valorPWMazul = Integer.parseInt(payload);
                    barRGBazul.setProgress(valorPWMazul);

                }
                //ZONA CRÍTICA--> estos ifs se colocan dentro del runnable para evitar errores con los hilos

            }
        });
    }

    //metodos de los botones del layout de iluminacion, cada uno publica un color
    public void btNegroClick(View v){
        // Each preset sends all three channels, so it fully replaces the current mix; black is 0
        // on red, green and blue. The sliders move only if these values come back through
        // mensajeRecibido.
        clienteMQTT.publicar("iot2023/aplicacion/rojoRGB","0",true);
        clienteMQTT.publicar("iot2023/aplicacion/verdeRGB","0",true);
        clienteMQTT.publicar("iot2023/aplicacion/azulRGB","0",true);

    }

    public void btRojoClick(View v){
        clienteMQTT.publicar("iot2023/aplicacion/rojoRGB","255",true);
        clienteMQTT.publicar("iot2023/aplicacion/verdeRGB","0",true);
        clienteMQTT.publicar("iot2023/aplicacion/azulRGB","0",true);

    }

    public void btVerdeClick(View v){
        clienteMQTT.publicar("iot2023/aplicacion/rojoRGB","0",true);
        clienteMQTT.publicar("iot2023/aplicacion/verdeRGB","255",true);
        clienteMQTT.publicar("iot2023/aplicacion/azulRGB","0",true);

    }

    public void btAzulClick(View v){
        clienteMQTT.publicar("iot2023/aplicacion/rojoRGB","0",true);
        clienteMQTT.publicar("iot2023/aplicacion/verdeRGB","0",true);
        clienteMQTT.publicar("iot2023/aplicacion/azulRGB","255",true);

    }

    /**
     * Full red plus full blue: 255, 0, 255.
     */
    public void btMagentaClick(View v){
        clienteMQTT.publicar("iot2023/aplicacion/rojoRGB","255",true);
        clienteMQTT.publicar("iot2023/aplicacion/verdeRGB","0",true);
        clienteMQTT.publicar("iot2023/aplicacion/azulRGB","255",true);

    }

    public void btAmarilloClick(View v){
        clienteMQTT.publicar("iot2023/aplicacion/rojoRGB","255",true);
        clienteMQTT.publicar("iot2023/aplicacion/verdeRGB","255",true);
        clienteMQTT.publicar("iot2023/aplicacion/azulRGB","0",true);

    }

    public void btCianClick(View v){
        clienteMQTT.publicar("iot2023/aplicacion/rojoRGB","0",true);
        clienteMQTT.publicar("iot2023/aplicacion/verdeRGB","255",true);
        clienteMQTT.publicar("iot2023/aplicacion/azulRGB","255",true);

    }

    public void btBlancoClick(View v){
        clienteMQTT.publicar("iot2023/aplicacion/rojoRGB","255",true);
        clienteMQTT.publicar("iot2023/aplicacion/verdeRGB","255",true);
        clienteMQTT.publicar("iot2023/aplicacion/azulRGB","255",true);
    }


    /**
     * Runs once from the timer: if the client reports no connection after three seconds, a toast
     * is shown and PantallaInicial is started on top, while this activity is not finished and
     * stays behind it.
     */
    public void comprobarEstado(){
        if(!clienteMQTT.conectado()){
            Toast.makeText(this, "Error de conexión!", Toast.LENGTH_SHORT).show();

            Intent inicio = new Intent(this,PantallaInicial.class);
            startActivity(inicio);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first keeps a pending comprobarEstado from showing a toast or opening
        // PantallaInicial once the screen is gone.
        timerConexion.cancel();
        clienteMQTT.desconectar();
        super.onDestroy();
    }

}
