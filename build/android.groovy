// Runs in the initialize phase (gmavenplus, after Maven resolved the test class path).
// 1. Unpacks every dependency of type aar into target/android/aar/<g>_<a>/ and makes Maven see
//    its classes.jar: the artifact's file becomes classes.jar and its handler is marked
//    "added to class path", so kotlinc, javac and surefire all pick it up.
// 2. Warns when an AAR's POM names a compile/runtime dependency that the pom does not list.
// 3. Copies the sources that build/sources/*.txt name (globs under src/main/java; "!glob" leaves out),
//    and the stand-ins' sources under stubs/*/src/main/java.
// 4. Data binding: the real layout processor strips the <layout> files of src/main/res for aapt,
//    writes the layout info and the abstract XxxBinding classes (the annotation processor in the
//    pom writes the XxxBindingImpl classes, BR and the mappers from them).
// 5. Runs Debian's aapt (aapt1) over the stripped res + every AAR's res/ (dependents first):
//    R.java for the app package and every AAR package (non-final ids), and resources.ap_.
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def p = project
def prop = { String k -> session.userProperties.getProperty(k) ?: p.properties.getProperty(k) }
def genDir = new File(prop('android.gen.dir'))
def aarRoot = new File(genDir, 'aar')
def rDir = new File(genDir, 'r')
aarRoot.mkdirs()
if (!new File(prop('android.framework.res')).exists() || ['sh', '-c', 'command -v aapt'].execute().waitFor() != 0)
    throw new org.apache.maven.plugin.MojoExecutionException(
        'aapt or framework-res.apk missing: apt-get update && apt-get install -y aapt android-framework-res')

// 3. the chosen sources, copied fresh each build
def javaRoot = new File(p.basedir, 'src/main/java').toPath()
def selDir = new File(prop('selected.src.dir'))
selDir.deleteDir()
def fs = java.nio.file.FileSystems.default
def incl = [], excl = []
new File(p.basedir, 'build/sources').listFiles()?.findAll { it.name.endsWith('.txt') }?.sort()?.each { f ->
    f.eachLine { l ->
        l = l.trim()
        if (!l || l.startsWith('#')) return
        if (l.startsWith('!')) excl << fs.getPathMatcher('glob:' + l.substring(1)) else incl << fs.getPathMatcher('glob:' + l)
    }
}
java.nio.file.Files.walk(javaRoot).withCloseable { s ->
    s.filter { java.nio.file.Files.isRegularFile(it) }.each { path ->
        def rel = javaRoot.relativize(path)
        if (incl.any { it.matches(rel) } && !excl.any { it.matches(rel) }) {
            def dest = selDir.toPath().resolve(rel.toString())
            java.nio.file.Files.createDirectories(dest.parent)
            java.nio.file.Files.copy(path, dest)
        }
    }
}
// stand-ins of outside libraries (stubs/<name>/src/main/java) compile with the app
new File(p.basedir, 'stubs').listFiles()?.each { stub ->
    def root = new File(stub, 'src/main/java')
    if (root.isDirectory()) root.eachFileRecurse { f ->
        if (f.isFile()) { def dest = new File(selDir, root.toPath().relativize(f.toPath()).toString()); dest.parentFile.mkdirs(); dest.bytes = f.bytes }
    }
}

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def f = new File(dest, e.name)
            if (!f.canonicalPath.startsWith(dest.canonicalPath)) return
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { out -> out << z.getInputStream(e) }
        }
    }
}

// AARs are built with aapt2; Debian's aapt1 rejects some of its output. Rewrite an AAR's res/ once:
//  <id name="x"/>                 -> <item type="id" name="x"/>
//  <macro name="m">v</macro>      -> dropped; every @macro/m in the AAR's XML replaced by v
//  <dimen>30%</dimen>             -> <item type="dimen" format="fraction">30%</item>
//  format="..." on an android:xxx attr in a styleable -> dropped (aapt1: "already defined")
//  duplicate <attr> in one <declare-styleable> -> keep the first
def FIXUP_VERSION = '3'
def fixRes = { File resDir ->
    def xmls = []
    resDir.eachFileRecurse { if (it.name.endsWith('.xml')) xmls << it }
    def macros = [:]
    xmls.findAll { it.parentFile.name.startsWith('values') }.each { f ->
        f.text.findAll(/(?s)<macro name="([^"]+)">(.*?)<\/macro>/) { all, n, v -> macros[n] = v.trim() }
    }
    xmls.each { f ->
        def t = f.text, o = t
        if (f.parentFile.name.startsWith('values')) {
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<id name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/(?s)\s*<macro name="[^"]+">.*?<\/macro>/, '')
            // percentages: aapt1 wants them declared as fractions
            t = t.replaceAll(/<dimen name="([^"]+)">([0-9.]+%p?)<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
            t = t.replaceAll(/<item name="([^"]+)" type="dimen">([0-9.]+%p?)<\/item>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
            // <attr format="dimension" name="android:translationX"/> re-defines a framework attr for aapt1
            t = t.replaceAll(/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:[^"]+")/, '$1$2')
            t = t.replaceAll(/(<attr\b[^>]*name="android:[^"]+")\s+format="[^"]*"/, '$1')
            t = t.replaceAll(/(?s)(<declare-styleable[^>]*>)(.*?)(<\/declare-styleable>)/) { all, open, body, close ->
                def seenAttr = [] as Set
                open + body.replaceAll(/(?s)\s*<attr name="([^"]+)"(?:[^>]*\/>|[^>]*>.*?<\/attr>)/) { a, n ->
                    seenAttr.add(n) ? a : ''
                } + close
            }
        }
        if (macros) t = t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] ?: all }
        if (t != o) f.text = t
    }
}

def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.language = 'java'
handler.extension = 'aar'

def keyOf = { a -> "${a.groupId}:${a.artifactId}" as String }
def present = [:]
p.artifacts.each { present[keyOf(it)] = it }

def aars = [:]   // key -> [artifact, dir, pkg, deps]
p.artifacts.findAll { it.type == 'aar' }.each { a ->
    File aarFile = a.file
    if (aarFile.name.endsWith('.jar')) return      // already done (forked lifecycle): classes.jar or classes-merged.jar
    def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}")
    def stamp = new File(dir, '.source')
    def stampText = "${aarFile.path} fixup ${FIXUP_VERSION}" as String
    if (!stamp.exists() || stamp.text != stampText) {
        dir.deleteDir(); dir.mkdirs()
        unzip(aarFile, dir)
        if (new File(dir, 'res').isDirectory()) fixRes(new File(dir, 'res'))
        stamp.text = stampText
    }
    def classes = new File(dir, 'classes.jar')
    // jars inside the AAR (libs/*.jar, e.g. emoji2's repackaged flatbuffers): merged into one jar,
    // since an artifact has one file (extra artifacts added to project.artifacts get dropped)
    def libJars = new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: []
    if (libJars) {
        def merged = new File(dir, 'classes-merged.jar')
        if (!merged.exists()) {
            def names = [] as Set
            new java.util.zip.ZipOutputStream(merged.newOutputStream()).withCloseable { zout ->
                ([classes] + libJars).each { j ->
                    new ZipFile(j).withCloseable { z ->
                        z.entries().each { e ->
                            if (e.directory || !names.add(e.name) || e.name == 'META-INF/MANIFEST.MF') return
                            zout.putNextEntry(new java.util.zip.ZipEntry(e.name))
                            zout << z.getInputStream(e)
                            zout.closeEntry()
                        }
                    }
                }
            }
        }
        classes = merged
    }
    // POM next to the .aar in the local repository: for the closure check and the res order
    def deps = []
    def pomFile = new File(aarFile.path.replaceAll(/\.aar$/, '.pom'))
    if (pomFile.exists()) {
        def pom = new groovy.xml.XmlSlurper().parse(pomFile)
        pom.dependencies.dependency.each { d ->
            def scope = d.scope.text() ?: 'compile'
            if (!(scope in ['compile', 'runtime']) || d.optional.text() == 'true') return
            def k = "${d.groupId.text()}:${d.artifactId.text()}" as String
            deps << k
            def have = present[k]
            if (have == null) log.warn("${keyOf(a)}:${a.version} needs ${k}:${d.version.text()} (not in pom.xml)")
        }
    }
    a.file = classes
    a.artifactHandler = handler
    def manifest = new groovy.xml.XmlSlurper().parse(new File(dir, 'AndroidManifest.xml'))
    aars[keyOf(a)] = [artifact: a, dir: dir, pkg: manifest.@package.text(), deps: deps]
}

// dependents before their dependencies: aapt's -S gives the first directory priority
def order = []
def seen = [] as Set
def visit
visit = { String k ->
    if (!seen.add(k) || !aars[k]) return
    aars[k].deps.each { visit(it) }
    order << k
}
aars.keySet().each { visit(it) }
order = order.reverse()

// 4. data binding (what AGP's layout processing and GenBaseClasses do), with the public classes of
//    androidx.databinding:databinding-compiler-common
def dbWork = new File(prop('db.work'))
def dbRes = new File(dbWork, 'res')
def dbBase = new File(prop('db.base'))
[dbWork, dbBase].each { it.deleteDir() }
def layoutInfo = new File(dbWork, 'layout-info'), classLog = new File(dbWork, 'class-log')
def depArtifacts = new File(dbWork, 'dep-artifacts')
[dbRes, layoutInfo, classLog, new File(dbWork, 'base-log'), depArtifacts, new File(dbWork, 'v1-artifacts'),
 new File(dbWork, 'aar-out'), dbBase].each { it.mkdirs() }
def appRes = new File(prop('android.res'))
if (appRes.isDirectory()) {
    appRes.eachFileRecurse { f ->
        if (f.isFile()) {
            def dest = new File(dbRes, appRes.toPath().relativize(f.toPath()).toString())
            dest.parentFile.mkdirs(); dest.bytes = f.bytes
        }
    }
}
// binding-adapter metadata of the libraries, for the annotation processor (AGP does the same)
aars.values().each { v ->
    new File(v.dir, 'data-binding').listFiles()?.each { f -> new File(depArtifacts, f.name).bytes = f.bytes }
}
def dbWriter = new android.databinding.tool.writer.JavaFileWriter() {
    void writeToFile(String canonicalName, String contents) {
        writeToFile(new File(dbBase, canonicalName.replace('.', File.separator) + '.java'), contents)
    }
    void deleteFile(String canonicalName) {
        new File(dbBase, canonicalName.replace('.', File.separator) + '.java').delete()
    }
}
def dbPackage = 'de.cyreno.android.common'
if (appRes.isDirectory()) {
    def processor = new android.databinding.tool.LayoutXmlProcessor(dbPackage, dbWriter,
            { f -> f } as android.databinding.tool.LayoutXmlProcessor.OriginalFileLookup, true)
    processor.processResources(new android.databinding.tool.LayoutXmlProcessor.ResourceInput(false, appRes, dbRes), false, true)
    processor.writeLayoutInfoFiles(layoutInfo)
    def infos = []
    layoutInfo.eachFileRecurse { if (it.name.endsWith('.xml')) infos << it }
    def args = new android.databinding.tool.store.LayoutInfoInput.Args(infos, [], layoutInfo, [], classLog,
            new File(dbWork, 'base-log'), dbPackage, false, new File(dbWork, 'v1-artifacts'), true, false, true)
    new android.databinding.tool.BaseDataBinder(new android.databinding.tool.store.LayoutInfoInput(args),
            { pkg, name -> prop('android.package') } as kotlin.jvm.functions.Function2).generateAll(dbWriter)
    log.info("data binding: ${infos.size()} layouts")
}
p.addCompileSourceRoot(dbBase.path)

// -Dbackend.port / -Dadserver.port move the stand-ins' ports in the built resources (api_base_url,
// feedad_api_base_url), so that two checkouts on one machine can run their tests at the same time
[['backend.port', 'values/api.xml'], ['adserver.port', 'values/adsdk.xml']].each { k, f ->
    def v = new File(dbRes, f)
    if (prop(k) && v.isFile()) v.text = v.text.replaceFirst(/(127\.0\.0\.1:)\d+/, '$1' + prop(k))
}
def resDirs = [dbRes]
def packages = [] as LinkedHashSet
order.each { k ->
    def res = new File(aars[k].dir, 'res')
    if (res.isDirectory() && res.list().length > 0) resDirs << res
    if (new File(aars[k].dir, 'R.txt').length() > 0) packages << aars[k].pkg
}
packages.remove(prop('android.package'))

// aapt1 needs every id that a layout names as @id/x defined somewhere it has already seen
def genRes = new File(genDir, 'gen-res/values')
genRes.mkdirs()
def ids = new TreeSet()
resDirs.each { d -> d.eachFileRecurse { f -> if (f.name.endsWith('.xml')) f.text.findAll(/@\+id\/([A-Za-z0-9_.]+)/) { all, n -> ids << n } } }
def idsXml = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ids.collect { "  <item type=\"id\" name=\"${it}\"/>\n" }.join('') + '</resources>\n'
def idsFile = new File(genRes, 'ids.xml')
if (!idsFile.exists() || idsFile.text != idsXml) idsFile.text = idsXml
resDirs << genRes.parentFile

// Debian's framework-res.apk is API 29. Libraries name newer framework resources (android:lStar,
// @android:color/system_accent1_600, ...). Build a small extra "android" package that defines
// every public attr/color/dimen/... of android-all's android.R missing from framework-res.apk,
// with the real ids, and give it to aapt as a second -I.
def fwApk = new File(prop('android.framework.res'))
def suppApk = new File(genDir, 'framework-extra.apk')
def androidAll = p.artifacts.find { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }
if (!suppApk.exists() || suppApk.lastModified() < fwApk.lastModified()) {
    def have = [] as Set
    def dump = ['aapt', 'dump', 'resources', fwApk.path].execute()
    def dumpOut = new StringBuilder(), dumpErr = new StringBuilder()
    dump.waitForProcessOutput(dumpOut, dumpErr)
    dumpOut.toString().findAll(/spec resource 0x[0-9a-f]+ android:([a-z]+)\/([A-Za-z0-9_.]+)/) { all, t, n -> have << "${t}/${n}".toString() }
    def cl = new URLClassLoader([androidAll.file.toURI().toURL()] as URL[], (ClassLoader) null)
    def stub = [attr: { n -> "<attr name=\"${n}\"/>" }, color: { n -> "<color name=\"${n}\">#ff000000</color>" },
                dimen: { n -> "<dimen name=\"${n}\">0dp</dimen>" }, integer: { n -> "<integer name=\"${n}\">0</integer>" },
                bool: { n -> "<bool name=\"${n}\">false</bool>" }, id: { n -> "<item type=\"id\" name=\"${n}\"/>" },
                string: { n -> "<string name=\"${n}\">${n}</string>" },
                drawable: { n -> "<item type=\"drawable\" name=\"${n}\">#00000000</item>" }]
    def xml = new StringBuilder('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    stub.each { type, make ->
        cl.loadClass("android.R\$${type}").fields.each { f ->
            int id = f.getInt(null)
            // skip ids of finalized "staged" types (0x01b7...): aapt1 wants one type code per type
            if (!have.contains("${type}/${f.name}".toString()) && ((id >> 16) & 0xff) < 0x20) {
                xml << '  ' << make(f.name) << '\n'
                xml << "  <public type=\"${type}\" name=\"${f.name}\" id=\"0x${Integer.toHexString(id)}\"/>\n"
            }
        }
    }
    xml << '</resources>\n'
    def suppDir = new File(genDir, 'framework-extra')
    suppDir.deleteDir(); new File(suppDir, 'res/values').mkdirs()
    new File(suppDir, 'res/values/public.xml').text = xml.toString()
    new File(suppDir, 'AndroidManifest.xml').text = '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n'
    def pr = ['aapt', 'package', '-f', '-x', '-M', "${suppDir}/AndroidManifest.xml", '-S', "${suppDir}/res", '-F', suppApk.path].collect { it.toString() }.execute()
    def o2 = new StringBuilder(), e2 = new StringBuilder()
    pr.waitForProcessOutput(o2, e2)
    if (pr.exitValue() != 0) throw new org.apache.maven.plugin.MojoExecutionException("aapt (framework-extra) failed:\n${e2}")
}

// aapt: skip when nothing changed
def apk = new File(genDir, 'resources.ap_')
def inputs = ([new File(prop('android.manifest'))] + resDirs).collectMany { f ->
    f.isDirectory() ? f.listFiles().collectMany { d -> d.isDirectory() ? d.listFiles().toList() : [d] } : [f]
}
def newest = inputs*.lastModified().max()
def aaptStamp = new File(genDir, 'aapt.stamp')
def stampNow = (resDirs*.path + packages.toList() + [prop('backend.port'), prop('adserver.port')]).join('\n')
if (!apk.exists() || apk.lastModified() < newest || !rDir.exists() || !aaptStamp.exists() || aaptStamp.text != stampNow) {
    rDir.deleteDir(); rDir.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
               '-M', prop('android.manifest'),
               '-I', prop('android.framework.res'), '-I', suppApk.path,
               '-J', rDir.path,
               '-F', apk.path]
    resDirs.each { cmd += ['-S', it.path] }
    def assets = new File(prop('android.assets'))
    if (assets.isDirectory()) cmd += ['-A', assets.path]
    def symDir = new File(genDir, 'symbols'); symDir.mkdirs()
    cmd += ['--output-text-symbols', symDir.path]
    log.info("aapt: ${resDirs.size()} res dirs; R for ${prop('android.package')} + ${packages.size()} AAR packages")
    def proc = cmd.execute()
    def out = new StringBuilder(), err = new StringBuilder()
    proc.waitForProcessOutput(out, err)
    if (proc.exitValue() != 0) {
        apk.delete()
        throw new org.apache.maven.plugin.MojoExecutionException("aapt failed (${proc.exitValue()}):\n${err}\n${out}\ncommand: ${cmd.join(' ')}")
    }
    if (err) log.debug(err.toString())
    aaptStamp.text = stampNow

    // R for each library package: only the symbols of the AAR's own R.txt, with the app's ids
    // (aapt1's --extra-packages would copy all ~15k symbols into every package: 100 MB of Java)
    def table = [:]
    new File(symDir, 'R.txt').eachLine { line ->
        def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (m) table["${m[0][2]} ${m[0][3]}".toString()] = [m[0][1], m[0][4]]
    }
    packages.each { pkg ->
        def k = order.find { aars[it].pkg == pkg }
        def rtxt = new File(aars[k].dir, 'R.txt')
        def byType = new TreeMap()
        rtxt.eachLine { line ->
            def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) /
            if (!m) return
            def v = table["${m[0][2]} ${m[0][3]}".toString()]
            if (v) byType.computeIfAbsent(m[0][2]) { [] } << (v[0] == 'int[]' ?
                "    public static final int[] ${m[0][3]} = ${v[1]};" : "    public static int ${m[0][3]} = ${v[1]};")
        }
        def src = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
        byType.each { type, fields -> src << "  public static final class ${type} {\n" << fields.join('\n') << '\n  }\n' }
        src << '}\n'
        def f = new File(rDir, pkg.replace('.', '/') + '/R.java')
        f.parentFile.mkdirs(); f.text = src.toString()
    }
}
// the generated binding classes import R of the data-binding package: the app's R under that name
def appR = new File(rDir, prop('android.package').replace('.', '/') + '/R.java')
def dbR = new File(rDir, dbPackage.replace('.', '/') + '/R.java')
dbR.parentFile.mkdirs()
dbR.text = appR.text.replaceFirst(/package [\w.]+;/, "package ${dbPackage};")
p.addCompileSourceRoot(rDir.path)
