import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Run by build/prepare.sh on ARouter's LogisticsCenter class: does what ARouter's Gradle plugin (arouter-register)
 * does at build time, which Maven has no counterpart of: loadRouterMap() registers the route classes that
 * arouter-compiler generates for each module (named ARouter$$Root$$module, ARouter$$Providers$$module,
 * ARouter$$Interceptors$$module), so that ARouter.init doesn't look for them in the APK's dex files, which a
 * Robolectric run doesn't have. register() skips a class that doesn't exist.
 * Usage: ARouterRegister LogisticsCenter.class module...
 */
public class ARouterRegister {
    public static void main(String[] args) throws Exception {
        Path path = Paths.get(args[0]);
        ClassReader reader = new ClassReader(Files.readAllBytes(path));
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                MethodVisitor visitor = super.visitMethod(access, name, descriptor, signature, exceptions);
                if (!name.equals("loadRouterMap")) {
                    return visitor;
                }
                return new MethodVisitor(Opcodes.ASM9, visitor) {
                    @Override
                    public void visitInsn(int opcode) {
                        if (opcode == Opcodes.RETURN) {
                            for (int i = 1; i < args.length; i++) {
                                for (String kind : new String[]{"Root", "Providers", "Interceptors"}) {
                                    super.visitLdcInsn("com.alibaba.android.arouter.routes.ARouter$$" + kind + "$$" + args[i]);
                                    super.visitMethodInsn(Opcodes.INVOKESTATIC, "com/alibaba/android/arouter/core/LogisticsCenter",
                                            "register", "(Ljava/lang/String;)V", false);
                                }
                            }
                        }
                        super.visitInsn(opcode);
                    }
                };
            }
        }, 0);
        Files.write(path, writer.toByteArray());
    }
}
