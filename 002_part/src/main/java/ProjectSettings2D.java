/**
 * The settings a 2D project is created with.
 */
public class ProjectSettings2D extends ProjectSettings
{
}
