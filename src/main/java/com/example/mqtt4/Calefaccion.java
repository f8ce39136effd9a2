package com.example.mqtt4;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hivemq.client.mqtt.mqtt5.message.publish.Mqtt5Publish;

/**
 * Heating screen: shows ambient temperature, pressure and boiler state from MQTT, and publishes
 * thermostat on/off and the comfort temperature. Opens its own conexionMQTT in onCreate and
 * disconnects it in onDestroy.
 */
public class Calefaccion extends AppCompatActivity {

    Switch swTermostato;

    boolean caldera, termostato;
    int presion;
    double temperaturaReal, temperaturaConfort;
    boolean iluminacion1,iluminacion2;
    int valorPWMrojo,valorPWMverde,valorPWMazul;

    private TextView txTamb,txTconf,txPresion;
    private TextView txEstadoCaldera,textoTConfort;

    private ImageView imagenCaldera;
    private SeekBar barTconf;
    private ProgressBar barTamb;//barra de progreso con la temperatura ambiente

    conexionMQTT clienteMQTT;
    CountDownTimer timerConexion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calefaccion);

        txTamb=findViewById(R.id.txTamb);
        txTconf=findViewById(R.id.txTconf);
        textoTConfort=findViewById(R.id.textoTConfort);
        txPresion=findViewById(R.id.txPresion);
        txEstadoCaldera=findViewById(R.id.txEstadoCaldera);
        barTamb=findViewById(R.id.barTamb);
        barTconf=findViewById(R.id.barTconf);
        imagenCaldera=findViewById(R.id.imagenRadiador);
        swTermostato = findViewById(R.id.swTermostato);

        // Comfort controls start hidden until a thermostat state of on arrives or the switch is
        // turned on. textoTConfort is not hidden here, so it stays visible at start.
        barTconf.setVisibility(View.INVISIBLE);//hacemos que sea invisible
        txTconf.setVisibility(View.INVISIBLE);
        txEstadoCaldera.setVisibility(View.INVISIBLE);
        imagenCaldera.setVisibility(View.INVISIBLE);//el metodo setVisibility para que no aparezcan esas cosas

        barTconf.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progreso, boolean fromUser) {
                // Fires on every drag step and also on setProgress from mensajeRecibido, so it
                // only updates the label; publishing waits for the touch release.
                temperaturaConfort=progreso;
                String tempConfort=String.valueOf((int)temperaturaConfort);
                txTconf.setText(tempConfort+"ºC");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {//al soltar la barra se publica la temperatura de confort
                // The value is published as a whole number: a progress of 21 sends "21". It is
                // retained, so the broker keeps the last setting for new subscribers.
                String tempConfort=String.valueOf((int)temperaturaConfort);
                clienteMQTT.publicar("iot2023/aplicacion/tempAjuste",tempConfort,true);
            }
        });

        barTconf.setPadding(0,0,0,0);//lo ponemos a 0 0 0 0 para que no se nos descuadre la barra

        // This listener also fires when mensajeRecibido calls setChecked with a changed value,
        // which republishes the received state.
        swTermostato.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    System.out.println("Termostato activado");
                    clienteMQTT.publicar("iot2023/aplicacion/termostato","1",true);
                    barTconf.setVisibility(View.VISIBLE);//visible
                    txTconf.setVisibility(View.VISIBLE);
                    textoTConfort.setVisibility(View.VISIBLE);
                    txEstadoCaldera.setVisibility(View.VISIBLE);
                    imagenCaldera.setVisibility(View.VISIBLE);

                } else {
                    System.out.println("Termostato desactivado");
                    clienteMQTT.publicar("iot2023/aplicacion/termostato","0",true);
                    barTconf.setVisibility(View.INVISIBLE);//este es el invisible
                    txTconf.setVisibility(View.INVISIBLE);
                    txEstadoCaldera.setVisibility(View.INVISIBLE);
                    imagenCaldera.setVisibility(View.INVISIBLE);
                }
            }
        });

        //creacion de cliente MQTT
        SharedPreferences sharedPref = getSharedPreferences("preferencias",Context.MODE_PRIVATE);
        String brokerURL = sharedPref.getString("broker","");
        // Integer.parseInt throws NumberFormatException on an empty or non-numeric port.
        // PantallaInicial only opens this screen with a non-empty port, but a non-numeric one
        // still fails here.
        int brokerPort = Integer.parseInt(sharedPref.getString("port",""));
        String userName = sharedPref.getString("userName","");
        String password = sharedPref.getString("password","");
        String prefijoLocal = sharedPref.getString("prefijoLocal","");
        String prefijoRemoto = sharedPref.getString("prefijoRemoto","");

        clienteMQTT = new conexionMQTT(brokerURL,brokerPort,userName,password);
        clienteMQTT.conectar();
        // The same activity receives messages from both prefixes; topics are matched later by
        // substring, not by prefix.
        clienteMQTT.suscripciones(prefijoRemoto,this);
        clienteMQTT.suscripciones(prefijoLocal,this);

        // Connection is checked once, 3 seconds after onCreate, unless onDestroy cancels it first.
        // onTick is unused because only the final check matters.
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
     * Called by conexionMQTT for every incoming publish, possibly on a non-UI thread. The payload
     * is decoded with the platform default charset.
     */
    public void mensajeRecibido(Mqtt5Publish publish){
        String topic = publish.getTopic().toString();
        String payload = new String(publish.getPayloadAsBytes());

        System.out.println("topic: "+topic+" payload: "+payload);

        runOnUiThread(new Runnable() {//las vistas se actualizan en el hilo de la interfaz grafica
            @Override
            public void run() {
                // Matching uses contains, so any topic holding the word in any position triggers
                // the branch, and one topic can match several branches.
                if (publish.getTopic().toString().contains("temperatura")) {//comprobamos que el topic contenga el string temperatura
                    // A non-numeric payload throws NumberFormatException on the UI thread. The bar
                    // takes the truncated value, so 21.7 shows as 21.
                    temperaturaReal = Double.parseDouble(payload);
                    txTamb.setText(String.valueOf(temperaturaReal)+"ºC");
                    barTamb.setProgress((int)temperaturaReal);//el valor de la temperatura real se pasa a un entero
                }

                if (publish.getTopic().toString().contains("presion")) {
                    presion = Integer.parseInt(payload);
                    txPresion.setText(String.valueOf(presion)+"mb");
                }

                if (publish.getTopic().toString().contains("estadoCaldera")) {
                    // Any payload containing the character 1 means on, so "1", "10" and "01" all
                    // turn it on.
                    caldera = payload.contains("1");//comprueba si el payload tiene un 1
                    txEstadoCaldera.setText(caldera?"Calefacción encendida":"Calefacción apagada");
                    imagenCaldera.setImageResource(caldera?R.drawable.radiador_on:R.drawable.radiador_off);
                }

                if (publish.getTopic().toString().contains("tempAjuste")) {
                    temperaturaConfort = Double.parseDouble(payload);
                    txTconf.setText(String.valueOf((int)temperaturaConfort)+"ºC");
                    barTconf.setProgress((int)temperaturaConfort);
                }

                // The termostato branch also sets textoTConfort, unlike the switch listener, which
                // never hides it.
                if (publish.getTopic().toString().contains("termostato")) {
                    termostato = payload.contains("1");
                    swTermostato.setChecked(termostato);
                    textoTConfort.setVisibility(termostato?View.VISIBLE:View.INVISIBLE);
                    txEstadoCaldera.setVisibility(termostato?View.VISIBLE:View.INVISIBLE);
                    imagenCaldera.setVisibility(termostato?View.VISIBLE:View.INVISIBLE);
                    barTconf.setVisibility(termostato?View.VISIBLE:View.INVISIBLE);
                    txTconf.setVisibility(termostato?View.VISIBLE:View.INVISIBLE);
                }
            }
        });
    }

    /**
     * If the client is not connected, the start screen is launched. This activity is not finished,
     * so it stays on the back stack.
     */
    public void comprobarEstado(){//este metodo comprueba la conexion
        if(!clienteMQTT.conectado()){//y si falla sale el mensaje de error de conexion
            Toast.makeText(this, "Error de conexión!", Toast.LENGTH_SHORT).show();

            Intent inicio = new Intent(this,PantallaInicial.class);
            startActivity(inicio);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending connection check, so it can't warn or open the start screen after
        // this screen has closed, and disconnects before the superclass teardown so each screen's
        // client is closed with its activity.
        timerConexion.cancel();
        clienteMQTT.desconectar();
        super.onDestroy();
    }


}
