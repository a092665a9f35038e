#version 150

uniform float Time;
uniform float WindX;
uniform float WindZ;
uniform float Alpha;
uniform float WeatherFoam;

in vec2 worldXZ;
in vec4 vertexColor;

out vec4 fragColor;

void main() {
    // red: wave strength, green: foam, blue: shore factor (0 at the shore, 1 in open water), alpha: alpha
    float strength = vertexColor.r;
    float foam = vertexColor.g;
    float shore = vertexColor.b;

    vec3 shallow = vec3(0.11, 0.45, 0.52);
    vec3 deep = vec3(0.03, 0.15, 0.30);
    vec3 water = mix(shallow, deep, shore) * (0.85 + 0.15 * strength);

    // foam streaks drift with the wind; weather adds foam everywhere
    vec2 drift = worldXZ - vec2(WindX, WindZ) * Time * 1.5;
    float streak = 0.5 + 0.5 * sin(drift.x * 0.7 + sin(drift.y * 0.5) * 2.0);
    float foamAmount = clamp(foam * streak + WeatherFoam * streak * strength * 0.5, 0.0, 1.0);

    vec3 color = mix(water, vec3(0.90, 0.95, 1.0), foamAmount);
    fragColor = vec4(color, clamp(vertexColor.a * Alpha, 0.0, 1.0));
}
