package com.example.mqtt4;

import android.os.CountDownTimer;

import com.hivemq.client.mqtt.MqttClient;
import com.hivemq.client.mqtt.datatypes.MqttQos;
import com.hivemq.client.mqtt.mqtt5.Mqtt5AsyncClient;
import com.hivemq.client.mqtt.mqtt5.message.publish.Mqtt5Publish;

import java.util.UUID;

//Utiliza los jar hiveMQ
public class conexionMQTT {
    /**
     * One HiveMQ MQTT 5 async client per instance; every method here goes through it, so the
     * constructor must run before any of them.
     */
    Mqtt5AsyncClient client;

    //constructor
    public conexionMQTT(String broker, int puerto, String usuario, String clave){
        // clave must not be null: its bytes become the password, using the platform default
        // charset.
        client = MqttClient.builder()
            .useMqttVersion5()
            .identifier(UUID.randomUUID().toString())
            .serverHost(broker)
            .serverPort(puerto)
            .simpleAuth()
                .username(usuario)
                .password(clave.getBytes())
            .applySimpleAuth()
            .buildAsync();
    }

    //Conectar con el servidor mqtt
    public void conectar(){
            // The connect call returns at once; the result arrives later in whenComplete, so
            // conectado() may still be false just after this.
            client.connectWith()
                    .send()
                    .whenComplete((connAck, throwable) -> {

                    });

        //cada 500 msec lanza onTick
        new CountDownTimer(5000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

            }

        }.start();
    }

    //Devuelve true si está conectado
    public boolean conectado(){
        return  client.getState().isConnected();
    }

    //Establece las subscripciones en función del topic base
    public void suscripciones(String topicBase, Calefaccion calefaccion){
        // The "/#" filter matches topicBase itself and every level below it.
        client.subscribeWith()
                .topicFilter(topicBase + "/#")
                .callback(publish -> {
                    // The callback runs on a HiveMQ client thread, not the UI thread.
                    calefaccion.mensajeRecibido(publish); //cuando recibe mensaje lo envía a la clase
                })
                .send()
                .whenComplete((subAck, throwable) -> {

                });
    }
    //Establece las subscripciones en función del topic base
    public void suscripciones(String topicBase, Iluminacion iluminacion){
        client.subscribeWith()
                .topicFilter(topicBase + "/#")
                .callback(publish -> {
                    iluminacion.mensajeRecibido(publish); //cuando recibe mensaje lo envía a la clase
                })
                .send()
                .whenComplete((subAck, throwable) -> {

                });
    }


    //Publica un mensaje
    public void publicar(String topic, String mensaje, boolean retained){
        // QoS 1 means the broker may deliver the message more than once.
        client.publishWith()
                .topic(topic)
                .qos(MqttQos.AT_LEAST_ONCE )
                .payload(mensaje.getBytes())
                .retain(retained)
                .send();
    }

    public void desconectar(){
        client.disconnect();
    }

    //Se ejecuta cuando se recibe mensaje
    public void callback(Mqtt5Publish mensaje){
        System.out.println("topic: " + mensaje.getTopic() + " payload: " + new String(mensaje.getPayloadAsBytes()));

    }






}
