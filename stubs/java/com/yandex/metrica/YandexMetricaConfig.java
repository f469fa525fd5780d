// Stand-in for AppMetrica (YandexMetrica): the activation config, built from an API key (which
// the stand-in does not keep, as nothing reads it).
package com.yandex.metrica;

public class YandexMetricaConfig {
    YandexMetricaConfig() {
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder();
    }

    public static class Builder {
        Builder() {
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig();
        }
    }
}
