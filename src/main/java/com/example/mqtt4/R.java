package com.example.mqtt4;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 2131034145;
        public static final int purple_200 = 2131034702;
        public static final int purple_500 = 2131034703;
        public static final int purple_700 = 2131034704;
        public static final int teal_200 = 2131034717;
        public static final int teal_700 = 2131034718;
        public static final int verde_merced = 2131034721;
        public static final int verde_merced_sec = 2131034722;
        public static final int verde_merced_teal = 2131034723;
        public static final int white = 2131034724;
        private color() {}
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131165315;
        public static final int ic_launcher_foreground = 2131165316;
        public static final int logo_la_merced = 2131165324;
        public static final int radiador_off = 2131165393;
        public static final int radiador_on = 2131165394;
        public static final int radiador_out = 2131165395;
        private drawable() {}
    }

    public static final class id {
        public static final int barRGBazul = 2131230807;
        public static final int barRGBrojo = 2131230808;
        public static final int barRGBverde = 2131230809;
        public static final int barTamb = 2131230810;
        public static final int barTconf = 2131230811;
        public static final int btAmarillo = 2131230823;
        public static final int btAzul = 2131230824;
        public static final int btBlanco = 2131230825;
        public static final int btCian = 2131230826;
        public static final int btMagenta = 2131230827;
        public static final int btNegro = 2131230828;
        public static final int btRojo = 2131230829;
        public static final int btVerde = 2131230830;
        public static final int btnCalefaccion = 2131230831;
        public static final int btnConfigurar = 2131230832;
        public static final int btnIluminacion = 2131230833;
        public static final int btnVolver = 2131230834;
        public static final int editBroker = 2131230907;
        public static final int editPass = 2131230908;
        public static final int editPort = 2131230909;
        public static final int editPrefijoLocal = 2131230910;
        public static final int editPrefijoRemoto = 2131230911;
        public static final int editUser = 2131230912;
        public static final int imageView2 = 2131230961;
        public static final int imagenRadiador = 2131230962;
        public static final int linearLayout = 2131230981;
        public static final int linearLayout2 = 2131230982;
        public static final int swLuz1 = 2131231154;
        public static final int swLuz2 = 2131231155;
        public static final int swTermostato = 2131231156;
        public static final int textView = 2131231178;
        public static final int textView10 = 2131231179;
        public static final int textView12 = 2131231180;
        public static final int textView13 = 2131231181;
        public static final int textView14 = 2131231182;
        public static final int textView15 = 2131231183;
        public static final int textView16 = 2131231184;
        public static final int textView17 = 2131231185;
        public static final int textView18 = 2131231186;
        public static final int textView19 = 2131231187;
        public static final int textView2 = 2131231188;
        public static final int textView20 = 2131231189;
        public static final int textView3 = 2131231190;
        public static final int textView4 = 2131231191;
        public static final int textView5 = 2131231192;
        public static final int textView6 = 2131231193;
        public static final int textView7 = 2131231194;
        public static final int textView8 = 2131231195;
        public static final int textView9 = 2131231196;
        public static final int textoTConfort = 2131231206;
        public static final int txEstadoCaldera = 2131231223;
        public static final int txPresion = 2131231224;
        public static final int txTamb = 2131231225;
        public static final int txTconf = 2131231226;
        private id() {}
    }

    public static final class layout {
        public static final int activity_calefaccion = 2131427356;
        public static final int activity_datos_conexion = 2131427357;
        public static final int activity_iluminacion = 2131427358;
        public static final int activity_pantalla_inicial = 2131427359;
        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_la_merced = 2131558400;
        public static final int ic_launcher = 2131558401;
        public static final int ic_launcher_round = 2131558402;
        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131689500;
        private string() {}
    }

    public static final class style {
        public static final int Theme_MQTT4 = 2131755521;
        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 2131886080;
        public static final int data_extraction_rules = 2131886081;
        private xml() {}
    }
}
