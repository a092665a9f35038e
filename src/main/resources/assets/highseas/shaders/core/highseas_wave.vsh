#version 150

in vec3 Position;
in vec2 UV0;
in vec4 Color;

uniform mat4 ModelViewMat;
uniform mat4 ProjMat;
uniform float Time;
uniform float WaveAmplitude;
uniform float WindX;
uniform float WindZ;

out vec2 worldXZ;
out vec4 vertexColor;

void main() {
    // The renderers lay the waves out on the CPU; WaveAmplitude adds a ripple along the wind, scaled by wave strength.
    vec3 pos = Position;
    float phase = dot(UV0, vec2(WindX, WindZ)) * 0.8 - Time * 2.0;
    pos.y += sin(phase) * WaveAmplitude * Color.r * 0.1;

    gl_Position = ProjMat * ModelViewMat * vec4(pos, 1.0);
    worldXZ = UV0;
    vertexColor = Color;
}
