/*
 * Holds one key binding: a key code, its display text and three modifier states, owned by a
 * KeyBindingSet. The constructor first sets defaults (VK_0, empty text, all modifiers Off) and
 * then replaces them inside a try block. If the replacement throws, the error is logged and the
 * fields already assigned keep their values. The display text comes from the caller, falls back to
 * AWT's key name when null, and is overridden for four punctuation keys.
 */
import java.awt.event.KeyEvent;

public class KeyBinding
{
    public int keyCode;
    public String text;

    public ModifierState primaryMod;
    public ModifierState secondaryMod;
    public ModifierState tertiaryMod;

    public KeyBinding(KeyBindingSet owner, int keyCode, String text, ModifierState primaryModifier, ModifierState secondaryModifier, ModifierState tertiaryModifier)
    {
        // owner is final, so it is assigned first and outside the try block.
        this.owner = owner;

        this.keyCode = KeyEvent.VK_0;
        this.text = "";

        this.primaryMod = ModifierState.Off;
        this.secondaryMod = ModifierState.Off;
        this.tertiaryMod = ModifierState.Off;

        try
        {
            this.keyCode = keyCode;
            this.text = text;

            // A null caller text falls back to AWT's localized name for the key code.
            if (text == null)
                this.text = KeyEvent.getKeyText(keyCode);

            // With two entries, strings.length-1 is index 1, the last entry.
            if (keyCode == KeyEvent.VK_COMMA)
                this.text = strings[strings.length-1];

            // strings.length-strings.length is always 0, the first entry.
            if (keyCode == KeyEvent.VK_PERIOD)
                this.text = strings[strings.length-strings.length];

            // Semicolon and slash always get empty text, whatever the caller passed.
            if (keyCode == KeyEvent.VK_SEMICOLON)
                this.text = "";

            if (keyCode == KeyEvent.VK_SLASH)
                this.text = "";

            // The modifiers are copied as given, so a null argument stays null.
            this.primaryMod = primaryModifier;
            this.secondaryMod = secondaryModifier;
            this.tertiaryMod = tertiaryModifier;
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex);
        }

    }

    final KeyBindingSet owner;

    private static final String[] strings;

    static
    {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
            strings[n] = decode(encoded[n]);
    }

    // XOR-decodes an embedded string with a repeating five-value key
    private static String decode(String text)
    {
        // Each character is XORed with a key picked by its position modulo 5, and intern() returns
        // the pooled string.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0: key = 77; break;
                case 1: key = 99; break;
                case 2: key = 39; break;
                case 3: key = 57; break;
                default: key = 32; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
