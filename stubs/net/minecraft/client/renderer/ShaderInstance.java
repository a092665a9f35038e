// Stand-in for Minecraft 1.21.1's ShaderInstance (with NeoForge's namespaced constructor): reads the core shader's
// JSON and both programs as the game does, failing when one is missing, and keeps the uniforms that the JSON
// declares. Nothing is compiled or sent to a GPU. Not the game's code.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private final Map<String, Uniform> uniforms = new HashMap<>();

    public ShaderInstance(ResourceProvider resourceProvider, ResourceLocation shaderLocation, VertexFormat vertexFormat)
            throws IOException {
        JsonObject json = JsonParser.parseString(read(resourceProvider, shaderLocation.namespace(),
                shaderLocation.path() + ".json")).getAsJsonObject();
        ResourceLocation vertex = ResourceLocation.parse(json.get("vertex").getAsString());
        ResourceLocation fragment = ResourceLocation.parse(json.get("fragment").getAsString());
        read(resourceProvider, vertex.namespace(), vertex.path() + ".vsh");
        read(resourceProvider, fragment.namespace(), fragment.path() + ".fsh");
        // The uniform type is ignored and a JSON without a uniforms array throws here, unlike the
        // game, which reads the type and treats that array as optional.
        for (JsonElement element : json.getAsJsonArray("uniforms")) {
            JsonObject uniform = element.getAsJsonObject();
            float[] values = new float[uniform.get("count").getAsInt()];
            for (int i = 0; i < values.length; i++) {
                values[i] = uniform.getAsJsonArray("values").get(i).getAsFloat();
            }
            uniforms.put(uniform.get("name").getAsString(), new Uniform(values));
        }
    }

    private static String read(ResourceProvider resourceProvider, String namespace, String file) throws IOException {
        try (InputStream in = resourceProvider.open(ResourceLocation.fromNamespaceAndPath(namespace, "shaders/core/" + file))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public Uniform getUniform(String name) {
        return uniforms.get(name);
    }
}
