// Does for Maven what the Android Gradle plugin would: puts each AAR's classes.jar on the class
// path, makes R and the resource apk with Debian's aapt, tells Robolectric where they are, and
// readies the kotlin-android-extensions compiler plugin for kotlin-maven-plugin.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

def base = project.basedir
def target = new File(project.build.directory)
def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.language = 'java'

def resDirs = []
def packages = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aars/${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) {
        def zip = new ZipFile(a.file)
        zip.entries().findAll { !it.directory }.each { e ->
            def out = new File(dir, e.name)
            out.parentFile.mkdirs()
            out.bytes = zip.getInputStream(e).bytes
        }
        zip.close()
    }
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = handler
    def res = new File(dir, 'res')
    if (res.isDirectory()) resDirs << res
    def symbols = new File(dir, 'R.txt')
    if (symbols.exists() && symbols.length() > 0)
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
}

def rDir = new File(target, 'generated-sources/r')
def apk = new File(target, 'resources.apk')
rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch',
           '-M', 'src/main/AndroidManifest.xml', '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-S', 'src/main/res'] + resDirs.collectMany { ['-S', it.path] } +
          ['--extra-packages', packages.unique().join(':'), '-J', rDir.path, '-F', apk.path]
def aapt = cmd.execute(null, base)
aapt.waitForProcessOutput(System.out, System.err)
if (aapt.exitValue() != 0) throw new IllegalStateException('aapt failed')
project.addCompileSourceRoot(rDir.path)

def assets = new File(target, 'assets')
assets.mkdirs()
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}
android_resource_apk=${apk.path}
android_merged_assets=${assets.path}
android_custom_package=app.transport.swift
"""

// The plugin jar is built for the embeddable compiler, whose com.intellij classes are relocated;
// kotlin-maven-plugin runs the plain compiler, so the relocated names are mapped back.
def plugin = new File(target, 'kotlin-android-extensions.jar')
if (!plugin.exists()) {
    def url = getClass().classLoader.getResource('org/jetbrains/kotlin/android/synthetic/AndroidComponentRegistrar.class')
    def source = new ZipFile(new File(new URI(url.toString().substring(4).split('!')[0])))
    def remapper = new Remapper() {
        @Override
        String map(String name) {
            name.startsWith('org/jetbrains/kotlin/com/intellij/') ? name.substring(21) : name
        }
    }
    plugin.parentFile.mkdirs()
    def out = new ZipOutputStream(new FileOutputStream(plugin))
    source.entries().findAll { !it.directory }.each { e ->
        def bytes = source.getInputStream(e).bytes
        if (e.name.endsWith('.class')) {
            def writer = new ClassWriter(0)
            new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0)
            bytes = writer.toByteArray()
        }
        out.putNextEntry(new ZipEntry(e.name))
        out.write(bytes)
        out.closeEntry()
    }
    out.close()
    source.close()
}
