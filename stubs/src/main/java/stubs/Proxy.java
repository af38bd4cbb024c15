// Stand-in for the Velocity proxy: loads the plug-in, fires its events.
package stubs;

import com.google.gson.Gson;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.connection.PostLoginEvent;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

public class Proxy {
    public static void main(String[] args) throws Exception {
        Map<?, ?> plugin = new Gson().fromJson(new InputStreamReader(
                Proxy.class.getResourceAsStream("/velocity-plugin.json")), Map.class);
        String id = (String) plugin.get("id");
        Object main = Class.forName((String) plugin.get("main"))
                .getConstructor(ProxyServer.class, Logger.class, Path.class).newInstance(null, LoggerFactory.getLogger(id), Paths.get("plugins", id));
        fire(main, new ProxyInitializeEvent());
        for (String name : args) {
            fire(main, new PostLoginEvent(new Player(name, true)));
        }
    }

    private static void fire(Object plugin, Object event) throws Exception {
        for (Method method : plugin.getClass().getMethods()) {
            // Picks handlers only by the exact class of their first parameter, in getMethods
            // order, with none of the ordering Velocity's event manager applies.
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes()[0] == event.getClass()) {
                method.invoke(plugin, event);
            }
        }
    }
}
