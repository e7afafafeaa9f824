import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Run by build/prepare.sh on support library 25.3.1's AppCompatActivity and AppCompatDialog classes: declares their
 * findViewById(int) generic, {@code <T extends View> T findViewById(int)}, as support library 26 and the Android
 * framework declare it and as the app's code calls it (26 and newer are not served). Only the generic signature
 * changes: the method and what it does stay the same.
 */
public class GenericFindViewById {
    public static void main(String[] args) throws Exception {
        for (String file : args) {
            Path path = Paths.get(file);
            ClassReader reader = new ClassReader(Files.readAllBytes(path));
            ClassWriter writer = new ClassWriter(0);
            reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                    if (name.equals("findViewById") && descriptor.equals("(I)Landroid/view/View;")) {
                        signature = "<T:Landroid/view/View;>(I)TT;";
                    }
                    return super.visitMethod(access, name, descriptor, signature, exceptions);
                }
            }, 0);
            Files.write(path, writer.toByteArray());
        }
    }
}
