package backend;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BackendServerTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0, Files.createTempDirectory("backend").toFile()).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HttpURLConnection post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path.substring(1)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }

    @Test
    public void answersSeededPathRecordsFormAndGives404Elsewhere() throws Exception {
        server.seed("/api/user/login", "{\"code\":0,\"message\":\"\",\"data\":{\"token\":\"t1\"}}");
        HttpURLConnection c = post("/api/user/login", "phone=13800000000&code=1234");
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            assertEquals("{\"code\":0,\"message\":\"\",\"data\":{\"token\":\"t1\"}}", s.useDelimiter("\\A").next());
        }
        BackendServer.Request r = server.lastRequest("/api/user/login");
        assertEquals("POST", r.method);
        assertEquals("13800000000", r.form.get("phone"));
        assertEquals("1234", r.form.get("code"));
        assertEquals(404, post("/api/none", "a=b").getResponseCode());
        assertEquals(2, server.getRequests().size());
        assertEquals(true, new File(server.getDataDir(), "api/user/login.json").isFile());
    }
}
