package com.example.mqtt4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.hivemq.client.mqtt.MqttClient;
import com.hivemq.client.mqtt.datatypes.MqttQos;
import com.hivemq.client.mqtt.mqtt5.Mqtt5AsyncClient;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test rule that plays the board: for each test it starts Debian's mosquitto on a free loopback port,
 * points the stored settings at it, connects its own MQTT client and collects what the app
 * publishes on iot2023/aplicacion.
 */
class Placa extends ExternalResource {
    private final int puerto = puertoLibre();
    private Process broker;
    private Mqtt5AsyncClient cliente;
    private final BlockingQueue<String> recibidos = new LinkedBlockingQueue<>();

    @Override
    protected void before() throws Exception {
        guardarConexion(puerto);
        // The broker's output is discarded so that a full pipe can never block it.
        broker = new ProcessBuilder("/usr/sbin/mosquitto", "-p", String.valueOf(puerto))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        cliente = MqttClient.builder().useMqttVersion5().serverHost("127.0.0.1").serverPort(puerto).buildAsync();
        // Mosquitto needs time to start: up to 51 attempts 100 ms apart, about 5 s, and the last
        // failure is rethrown.
        for (int intento = 0; ; intento++) {
            try {
                cliente.connect().get();
                break;
            } catch (ExecutionException e) {
                if (intento == 50) throw e;
                Thread.sleep(100);
            }
        }
        // The subscription is confirmed before the test starts, so nothing the app publishes is
        // missed.
        cliente.subscribeWith().topicFilter("iot2023/aplicacion/#")
                .callback(p -> recibidos.add(p.getTopic() + "=" + new String(p.getPayloadAsBytes())))
                .send().get();
    }

    static int puertoLibre() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores the settings the screens read: this machine's broker on the given port, and the prefixes. */
    static void guardarConexion(int puerto) {
        // commit() writes synchronously, so a screen built right after reads these values.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferencias", Context.MODE_PRIVATE).edit()
                .putString("broker", "127.0.0.1").putString("port", String.valueOf(puerto))
                .putString("userName", "").putString("password", "")
                .putString("prefijoLocal", "casa/local").putString("prefijoRemoto", "casa/placa").commit();
    }

    /** Runs the main looper until the condition holds, for at most 5 s. */
    static void esperar(BooleanSupplier condicion) throws InterruptedException {
        // 250 rounds of 20 ms give 5 s; idle() runs the main-thread tasks that MQTT callbacks post
        // to update the views.
        for (int i = 0; i < 250 && !condicion.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the time runs out, the final check fails the test.
        assertTrue(condicion.getAsBoolean());
    }

    void publicar(String topic, String valor, boolean retenido) throws Exception {
        // With QoS 1, get() returns once the broker has acknowledged the message.
        cliente.publishWith().topic(topic).qos(MqttQos.AT_LEAST_ONCE).payload(valor.getBytes())
                .retain(retenido).send().get();
    }

    /** The next message the app published, as topic=payload, or null after 5 s. */
    String siguiente() throws InterruptedException {
        return recibidos.poll(5, TimeUnit.SECONDS);
    }

    @Override
    protected void after() {
        // The disconnect is not awaited; the broker process is stopped right after.
        cliente.disconnect();
        broker.destroy();
    }

    /** With nothing listening on the stored port, a control screen warns and opens the start screen after 3 s. */
    static void sinBrokerAvisaYVuelveAlInicio(Class<? extends Activity> pantalla) {
        // A freshly freed port has no listener, so the screen's connection is refused.
        guardarConexion(puertoLibre());
        Activity abierta = Robolectric.buildActivity(pantalla).setup().get();
        // The clock moves 3 s ahead so that the delayed return to the start screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Error de conexión!", ShadowToast.getTextOfLatestToast());
        assertEquals(PantallaInicial.class.getName(),
                shadowOf(abierta).getNextStartedActivity().getComponent().getClassName());
    }
}
