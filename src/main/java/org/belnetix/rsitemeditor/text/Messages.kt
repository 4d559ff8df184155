/*
 * Translates chat components on the server, using JSON language files bundled on the classpath.
 * load reads each known locale once, and render triggers it lazily. render then walks a component
 * tree and replaces each translatable node with the template for the player's locale, falling back
 * to en_us. Arguments, siblings and show-text hover text are rendered the same way, recursively.
 * The tr, of and error helpers only build translatable components; keys get the ROOT prefix, and
 * error keys get "error." after it.
 */
package org.belnetix.rsitemeditor.text

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.regex.Pattern
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.Style
import net.minecraft.network.chat.HoverEvent
import net.minecraft.network.chat.MutableComponent
import net.minecraft.server.level.ServerPlayer
import net.minecraft.network.chat.contents.TranslatableContents

object Messages
{
    const val ROOT: String = "rsitemeditor"

    private const val FALLBACK_LOCALE = "en_us"

    private val KNOWN_LOCALES = listOf(FALLBACK_LOCALE, "ru_ru", "uk_ua")

    private val gson = Gson()
    private val mapType: Type = object : TypeToken<Map<String, String>>() {}.type
    // Locale to (key to template); a locale is absent when its file is missing or failed to parse.
    private val translations = HashMap<String, Map<String, String>>()
    // Volatile because render reads it without the lock; load is synchronized and rechecks it, so
    // files are read at most once.
    @Volatile private var loaded = false

    @Synchronized
    fun load()
    {
        if (loaded) return
        for (locale in KNOWN_LOCALES)
        {
            val path = "assets/$ROOT/lang/$locale.json"
            // A locale with no bundled file is skipped rather than failing the load.
            val stream = Messages::class.java.classLoader.getResourceAsStream(path) ?: continue
            stream.use { s ->
                InputStreamReader(s, StandardCharsets.UTF_8).use { reader ->
                    runCatching { translations[locale] = gson.fromJson(reader, mapType) }
                }
            }
        }
        loaded = true
    }

    // Uses the client's reported language lowercased, for example "en_US" becomes "en_us". A null
    // player, a null language or an exception all give en_us. An unlisted locale still works,
    // because render falls back per key.
    fun localeFor(player: ServerPlayer?): String =
        runCatching { player?.clientInformation()?.language() }
            .getOrNull()
            ?.lowercase(Locale.ROOT)
            ?: FALLBACK_LOCALE

    fun tr(key: String, vararg args: Any?): MutableComponent =
        Component.translatable(key, *args)

    fun of(path: String, vararg args: Any?): MutableComponent =
        tr("$ROOT.$path", *args)

    fun error(path: String, vararg args: Any?): MutableComponent =
        of("error.$path", *args)

    fun render(player: ServerPlayer?, component: Component): Component
    {
        if (!loaded) load()
        return render(localeFor(player), component)
    }

    private fun render(locale: String, component: Component): MutableComponent
    {
        val contents = component.contents
        val rendered: MutableComponent = if (contents is TranslatableContents)
        {
            // The player's locale wins per key; a key it lacks is taken from en_us.
            val template = translations[locale]?.get(contents.key)
                ?: translations[FALLBACK_LOCALE]?.get(contents.key)

            if (template != null)
                substitute(template, resolveArgs(locale, contents.args))
            else
                Component.translatable(contents.key, *resolveArgs(locale, contents.args))
        }
        else
        {
            // plainCopy keeps only the contents; the style and siblings are re-applied below.
            component.plainCopy()
        }

        rendered.setStyle(renderStyle(locale, component.style))

        for (sibling in component.siblings)
            rendered.append(render(locale, sibling))

        return rendered
    }

    private fun resolveArgs(locale: String, args: Array<Any?>): Array<Any?> =
        Array(args.size) { i ->
            val arg = args[i]
            if (arg is Component) render(locale, arg) else arg
        }

    private fun renderStyle(locale: String, style: Style): Style
    {
        // Only SHOW_TEXT hovers are translated; any other hover, or no hover, leaves the style
        // unchanged.
        val hover = style.hoverEvent ?: return style
        val text = hover.getValue(HoverEvent.Action.SHOW_TEXT) ?: return style
        return style.withHoverEvent(HoverEvent(HoverEvent.Action.SHOW_TEXT, render(locale, text)))
    }

    // Matches "%s" and positional "%N$s" only; other specifiers such as "%d" or "%%" stay in the
    // output as literal text.
    private val PLACEHOLDER: Pattern = Pattern.compile("%(\\d+\\$)?s")

    private fun substitute(template: String, args: Array<Any?>): MutableComponent
    {
        val out = Component.empty()
        val matcher = PLACEHOLDER.matcher(template)
        var last = 0
        var autoIndex = 0
        while (matcher.find())
        {
            if (matcher.start() > last)
                out.append(Component.literal(template.substring(last, matcher.start())))

            // "%2$s" captures "2$", which gives index 1. A bare "%s" takes the next automatic
            // index, and only bare ones advance it.
            val idx = matcher.group(1)
                ?.dropLast(1)?.toInt()?.minus(1) ?: autoIndex++

            out.append(argToComponent(args.getOrNull(idx)))
            last = matcher.end()
        }

        if (last < template.length)
            out.append(Component.literal(template.substring(last)))

        return out
    }

    private fun argToComponent(arg: Any?): Component = when (arg)
    {
        null -> Component.literal("null")
        is Component -> arg
        else -> Component.literal(arg.toString())
    }
}
